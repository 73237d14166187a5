// Stand-in for the CSJ ad SDK reward video (TTRewardVideoAd): a full-screen "AD" dialog, reward always granted.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class TTRewardVideoAd {
    public static final String REWARD_EXTRA_KEY_ERROR_CODE = "reward_extra_key_error_code";
    public static final String REWARD_EXTRA_KEY_ERROR_MSG = "reward_extra_key_error_msg";
    public static final String REWARD_EXTRA_KEY_REWARD_NAME = "reward_extra_key_reward_name";
    public static final String REWARD_EXTRA_KEY_REWARD_AMOUNT = "reward_extra_key_reward_amount";
    public static final String REWARD_EXTRA_KEY_REWARD_PROPOSE = "reward_extra_key_reward_propose";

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
    private boolean shown, finished;

    TTRewardVideoAd() { }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }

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
        Bundle extra = new Bundle();
        extra.putInt(REWARD_EXTRA_KEY_ERROR_CODE, 0);
        extra.putString(REWARD_EXTRA_KEY_ERROR_MSG, "");
        extra.putString(REWARD_EXTRA_KEY_REWARD_NAME, "reward");
        extra.putFloat(REWARD_EXTRA_KEY_REWARD_AMOUNT, 1f);
        extra.putFloat(REWARD_EXTRA_KEY_REWARD_PROPOSE, 1f);
        if (dialog != null && dialog.isShowing()) {
            try { dialog.dismiss(); } catch (RuntimeException ignored) { }
        }
        if (listener == null) return;
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "reward", 0, "");
        listener.onRewardArrived(true, 0, extra);
        listener.onAdClose();
    }
}
