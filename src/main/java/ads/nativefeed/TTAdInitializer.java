/*
 * Starts the ad SDK through a static singleton and tells registered listeners whether startup
 * succeeded. The constructor builds user segment info, an optional local mediation config and
 * privacy controls, then calls TTAdSdk.init followed by TTAdSdk.start. The start callbacks report
 * and log the outcome and notify listeners. Listeners must be added before start reports, since
 * nothing replays the result to later ones, and getInstance returns null until init has run.
 */
package ads.nativefeed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.qq.e.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import app.video.main.ResultCallback;
import app.video.main.utils.AppInfo;
import app.video.main.utils.Logger;
import app.video.main.utils.PostInitManager;
import app.video.main.utils.TextFileWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdInitializer {

    public static TTAdInitializer instance;

    public static TTAdInitializer getInstance(){
        return instance;
    }

    public ArrayList<ResultCallback<Boolean>> listeners;

    /**
     * The list is created on the first add; duplicates are kept, and each copy is notified.
     */
    public void addListener(final ResultCallback<Boolean> listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Only the first call constructs the instance, so contexts passed in later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new TTAdInitializer(context);
        }
    }

    public TTAdInitializer(final Context context) {
        Reporter.b("TTAd", "", 0, 0, "start", "onInit", null);
        // 在使用聚合功能初始化SDK时，先设置用户的个性化信息
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();

        String userId;
        // The segment user id is the server uid once a base login exists, and the device id
        // otherwise.
        if (AppServer.hasBaseLogged()) {
            userId = AppServer.getUid();
        } else {
            userId = AppInfo.getDeviceId(context);
        }
        userInfo.setUserId(userId);
        userInfo.setChannel(AppServer.getConfig(context).channel);

        Map<String, String> customInfo = new HashMap<>();
        if (AppServer.getConfig(context).mInfo != null) customInfo.putAll(AppServer.getConfig(context).mInfo);
        // This is put after putAll, so it overrides any ksbidding key that comes from the server's
        // mInfo.
        customInfo.put("ksbidding", "1");
        userInfo.setCustomInfos(customInfo);

        JSONObject localCondition = null;
        // 设置媒体的本地配置
        try {
            if (!Strings.isNullOrEmpty("site_config_5038183.json")) {
                // Any failure reading or parsing the file leaves localCondition null, and that
                // null is then passed to setCustomLocalConfig.
                localCondition = new JSONObject(TextFileWriter.readFile("site_config_5038183.json", context));
            }
        } catch (Exception e) {

        }
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useMediation(true)
                .supportMultiProcess(false)
                .useTextureView(true) //默认使用SurfaceView播放视频广告，当有SurfaceView冲突的场景，可以使用TextureView
                .appName(context.getResources().getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .setMediationConfig(new MediationConfig.Builder()
                        .setCustomLocalConfig(localCondition)
                        .setPublisherDid(AppInfo.getDeviceId(context))
                        .setOpenAdnTest(false)
                        .setMediationConfigUserInfoForSegment(userInfo)
                        .build())
                .debug(false)
                .customController(new TTCustomController() {
                    // 华为渠道按服务端配置决定
                    @Override
                    public boolean alist() {
                        // On the huawei channel, alist returns the server's gdtEnableCollectApp
                        // flag; on every other channel it returns true.
                        if (TextUtils.equals(AppInfo.getChannel(context), "huawei"))
                            return AppServer.getConfig(context).gdtEnableCollectApp;
                        else return true;
                    }

                    /**
                     * 是否允许SDK使用AndroidId
                     *
                     * @return true可以使用，false禁止使用
                     */
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    public String getAndroidId() {
                        return AppInfo.getAndroidId(Application.get());
                    }

                    @Override
                    @Nullable
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return new MediationPrivacyConfig() {
                            @Override
                            public boolean isLimitPersonalAds() {
                                // Read from multi-process MMKV on each query with a default of
                                // false, so a change to disable_recommend applies the next time
                                // the SDK asks.
                                return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("disable_recommend", false);
                            }
                        };
                    }
                });
        // With silentDownload enabled, the listed network types are passed for direct download;
        // otherwise the call passes none.
        if (AppServer.getConfig(context).silentDownload) {
            builder.directDownloadNetworkType(4, 3, 5, 6);
        } else {
            builder.directDownloadNetworkType();
        }

        TTAdSdk.init(context, builder.build());

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String s) {
                // ImmutableMap.of rejects null values, so a null message is reported as empty.
                Reporter.b("TTAd", "", 0, 0, "init", "fail", ImmutableMap.of("failCode", "" + code, "failMsg", Strings.nullToEmpty(s)));
                Logger.log("xxq", "TTAdSdk init fail" + code + "," + s);
                // Only the boolean reaches listeners; the code and message are reported and logged
                // here but not forwarded.
                notifyListeners(false, code, s);
            }

            @Override
            public void success() {
                Reporter.b("TTAd", "", 0, 0, "init", "success", null);
                Logger.log("xxq", "TTAdSdk init ok");
                notifyListeners(true, 0, "");
                // Post-initialization work is started only after a successful start.
                PostInitManager.getInstance().init(Application.get());
            }
        });

    }

    /**
     * Listeners stay registered after being notified.
     */
    public final void notifyListeners(final boolean isOK, int code, String msg) {
        if (listeners != null && listeners.size() > 0) {
            for (ResultCallback<Boolean> listener : listeners) {
                listener.onResult(isOK);
            }
        }
    }

    /**
     * Null or unknown listeners are ignored, and List.remove drops only the first matching entry.
     */
    public void removeListener(final ResultCallback<Boolean> listener) {
        if (listener != null && listeners != null && listeners.size() > 0) {
            listeners.remove(listener);
        }
    }

    /**
     * Delegates to the SDK's static manager rather than a stored field, so it does not depend on
     * this instance's state.
     */
    public TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

}
