// Stand-in for the CSJ ad SDK reward video (TTRewardVideoAd): a full-screen "AD" dialog; when it ends, the ad
// network's server-to-server reward callback goes to the app server (GET csj.reward.callback, default
// <api.base.url>csj/reward, with user_id, trans_id, extra = the slot's media extra, sign = sha256(key:trans_id),
// key csj.reward.key) and the reward is valid only if that server verified it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.UUID;
import org.json.JSONObject;

/**
 * Each instance shows once, and finish runs once, on a tap or after 3 s, whichever comes first.
 * The callback request runs on its own thread. The reply must be JSON whose is_verify is true;
 * otherwise its reason field, "unverified" or the exception text becomes the error. Then, on the
 * main thread, onVideoComplete, onRewardVerify, onRewardArrived and onAdClose follow in that
 * order, with amount 1 and error code 0 or 1. onSkippedVideo, onAdVideoBarClick and onVideoError
 * are never called.
 */
public class TTRewardVideoAd {
    private static final String REWARD_EXTRA_KEY_ERROR_CODE = "reward_extra_key_error_code";
    private static final String REWARD_EXTRA_KEY_ERROR_MSG = "reward_extra_key_error_msg";
    private static final String REWARD_EXTRA_KEY_REWARD_NAME = "reward_extra_key_reward_name";
    private static final String REWARD_EXTRA_KEY_REWARD_AMOUNT = "reward_extra_key_reward_amount";
    private static final String REWARD_EXTRA_KEY_REWARD_PROPOSE = "reward_extra_key_reward_propose";

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;
    private final AdSlot slot;
    private boolean shown, finished;
    private final MediationBaseManager mediationManager = new MediationBaseManager();

    TTRewardVideoAd(AdSlot slot) { this.slot = slot; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }

    public MediationBaseManager getMediationManager() { return mediationManager; }

    /** Shows once; without a live Activity the callbacks run in order without a view. */
    public void showRewardVideoAd(Activity activity) {
        if (shown) return;
        shown = true;
        if (activity == null || activity.isFinishing()) {
            TTAdSdk.MAIN.post(() -> { if (listener != null) listener.onAdShow(); finish(null); });
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("AD");
        text.setTextSize(40);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> finish(dialog));
        dialog.setContentView(text);
        dialog.setCancelable(false);
        dialog.setOnShowListener(d -> { if (listener != null) listener.onAdShow(); });
        dialog.show();
        TTAdSdk.MAIN.postDelayed(() -> finish(dialog), 3000);
    }

    private void finish(Dialog dialog) {
        if (finished) return;
        finished = true;
        if (dialog != null && dialog.isShowing()) {
            try { dialog.dismiss(); } catch (RuntimeException ignored) { }
        }
        new Thread(() -> {
            String error = verify();
            TTAdSdk.MAIN.post(() -> reward(error));
        }).start();
    }

    /** The reward callback to the app server; null when the server verified the reward, else its reason. */
    private String verify() {
        String trans = UUID.randomUUID().toString();
        try {
            String url = System.getProperty("csj.reward.callback", System.getProperty("api.base.url", "http://127.0.0.1:8080/") + "csj/reward")
                    + "?user_id=" + URLEncoder.encode(slot.userId, StandardCharsets.UTF_8) + "&trans_id=" + trans
                    + "&reward_amount=1&reward_name=reward&extra=" + URLEncoder.encode(slot.mediaExtra, StandardCharsets.UTF_8)
                    + "&sign=" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(
                    (System.getProperty("csj.reward.key", "standin-reward-key") + ":" + trans).getBytes(StandardCharsets.UTF_8)));
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            return reply.optBoolean("is_verify") ? null : reply.optString("reason", "unverified");
        } catch (Exception e) {
            return String.valueOf(e);
        }
    }

    private void reward(String error) {
        boolean valid = error == null;
        Bundle extra = new Bundle();
        extra.putInt(REWARD_EXTRA_KEY_ERROR_CODE, valid ? 0 : 1);
        extra.putString(REWARD_EXTRA_KEY_ERROR_MSG, valid ? "" : error);
        extra.putString(REWARD_EXTRA_KEY_REWARD_NAME, "reward");
        extra.putFloat(REWARD_EXTRA_KEY_REWARD_AMOUNT, 1f);
        extra.putFloat(REWARD_EXTRA_KEY_REWARD_PROPOSE, 1f);
        if (listener == null) return;
        listener.onVideoComplete();
        listener.onRewardVerify(valid, 1, "reward", valid ? 0 : 1, valid ? "" : error);
        listener.onRewardArrived(valid, 0, extra);
        listener.onAdClose();
    }
}
