/*
 * Turns ad-event data into JSON strings with Gson. Error payloads carry the code, message, format
 * and ad unit id. eCPM payloads copy fields from a mediation eCPM record and then add the ad unit
 * id and format.
 */
package ads.nativefeed;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AdJsonBuilder {

    /**
     * Builds an error JSON payload for ad events.
     */
    public static String buildErrorJson(String errorCode, String errorMsg, String adFormat, String adCodeId) {
        return new com.google.gson.Gson().toJson(
                createErrorMap(errorCode, errorMsg, adFormat, adCodeId));
    }

    private static Map<String, Object> createErrorMap(String errorCode, String errorMsg, String adFormat, String adCodeId) {
        // By default Gson leaves out map entries whose value is null, so null arguments drop their
        // keys from the output.
        Map<String, Object> map = new HashMap<>();
        map.put("adunit_id", adCodeId);
        map.put("adunit_format", adFormat);
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        return map;
    }

    /**
     * Builds an ECPM JSON payload for ad events based on MediationAdEcpmInfo.
     */
    public static String buildEcpmJson(com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo ecpmInfo,
                                     String adFormat, String adCodeId) {
        Map<String, Object> map = new HashMap<>();
        // When the record is null, the JSON holds only adunit_id and adunit_format.
        if (ecpmInfo != null) {
            map.put("id", ecpmInfo.getRequestId());
            map.put("source_id", ecpmInfo.getSlotId());

            try {
                // A null or empty eCPM becomes "0", and the parsed value is divided by 100: for
                // example, "1250" gives an adsource_price of 12.5. An unparseable string such as
                // "abc" leaves adsource_price out, but the remaining fields are still written.
                float v = Float.parseFloat(!TextUtils.isEmpty(ecpmInfo.getEcpm()) ? ecpmInfo.getEcpm() : "0");
                map.put("adsource_price", v / 100.0);
            } catch (NumberFormatException ignored) {
            }
            map.put("ecpm_level", ecpmInfo.getLevelTag());

            // The cpm key keeps the raw eCPM string, before any parsing or scaling.
            map.put("cpm", ecpmInfo.getEcpm());
            map.put("bidding_type", ecpmInfo.getReqBiddingType());
            map.put("error", ecpmInfo.getErrorMsg());
            map.put("sdk", ecpmInfo.getSdkName());
            map.put("csdk", ecpmInfo.getCustomSdkName());
            map.put("rit_type", ecpmInfo.getRitType());
            map.put("segment_id", ecpmInfo.getSegmentId());
            map.put("channel", ecpmInfo.getChannel());
            map.put("sub_channel", ecpmInfo.getSubChannel());
            map.put("scenario_id", ecpmInfo.getScenarioId());
        }
        map.put("adunit_id", adCodeId);
        map.put("adunit_format", adFormat);
        return new com.google.gson.Gson().toJson(map);
    }

}
