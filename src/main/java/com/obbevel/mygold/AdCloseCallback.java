/*
 * Dialog-ad callback that TryUnlockCallback creates for ad type 1. When the ad closes, it sends
 * the held unlock request through the cover view right away, and it passes eCPM values on to
 * AdCallbackHelper.
 */
package com.obbevel.mygold;

import ads.nativefeed.DialogAdManager;
import ads.nativefeed.AdCallbackHelper;

// Ad close callback
//广告关闭回调
public class AdCloseCallback implements DialogAdManager.AdCallback {
    public final TryUnlockCallback tryUnlockCallback;

    public AdCloseCallback(TryUnlockCallback callback) {
        this.tryUnlockCallback = callback;
    }

    @Override
    public void onClose() {
        TryUnlockCallback callback = this.tryUnlockCallback;
        // Zero delay, unlike the 1000 ms used after a rewarded-ad error.
        RewardMainCoverView.triggerUnlock(callback.rewardView, callback.req, 0);
    }

    @Override
    public void onLoadResult(boolean unusedSuccess) {
    }

    @Override
    public void onShow(String unusedScene) {
    }

    @Override
    public void onEcpm(String ecpm) {
        AdCallbackHelper.dispatchEcpm(this, ecpm);
    }
}
