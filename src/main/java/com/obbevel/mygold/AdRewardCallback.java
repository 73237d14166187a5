/*
 * Rewarded-ad callback that UnlockDialogCallback creates when the user picks the ad option in an
 * unlock dialog. It holds that dialog and reaches the cover view through the dialog callback's
 * TryUnlockCallback. Each ad outcome becomes either an unlock request, a false ad-unlock result,
 * or a toast or listener update on the view.
 */
package com.obbevel.mygold;

import com.lxj.xpopup.core.BasePopupView;

import app.gold.core.util.ToastUtils;
import ads.nativefeed.AdController;

public class AdRewardCallback extends AdController.AdCallback {
    public final BasePopupView popup;
    public final UnlockDialogCallback dialogCallback;

    public AdRewardCallback(UnlockDialogCallback callback, BasePopupView popup) {
        this.dialogCallback = callback;
        this.popup = popup;
    }

    @Override
    public void onComplete(boolean skip) {
        popup.r();
        // A skip reports false through postAdUnlockResult and sends no unlock request. The other
        // branch still sends the request, with zero delay.
        if (skip) {
            ToastUtils.showShort(this.dialogCallback.tryUnlockCallback.rewardView.getContext(), "跳过广告无法获得奖励");
            RewardMainCoverView.relayAdUnlock(this.dialogCallback.tryUnlockCallback.rewardView, false);
        } else {
            ToastUtils.showShort(this.dialogCallback.tryUnlockCallback.rewardView.getContext(), "加载广告失败，请稍候再试");
            TryUnlockCallback callback = this.dialogCallback.tryUnlockCallback;
            RewardMainCoverView.triggerUnlock(callback.rewardView, callback.req, 0);
        }

    }

    @Override
    public void onError(String adId) {
        this.popup.r();
        TryUnlockCallback callback = this.dialogCallback.tryUnlockCallback;
        // Marks the request as ad-completed and stores the ad id on it, then waits 1000 ms before
        // the result messages are posted.
        callback.req.adCompleted = true;
        callback.req.ad = adId;
        RewardMainCoverView.triggerUnlock(callback.rewardView, callback.req, 1000);
    }

    @Override
    public void onAdClicked() {
        if (RewardMainCoverView.getToast(this.dialogCallback.tryUnlockCallback.rewardView) != null) {
            RewardMainCoverView.getToast(this.dialogCallback.tryUnlockCallback.rewardView).cancel();
        }

        // Clearing the field sends the next onUnlockAction down the path that starts an ad,
        // instead of the path that only replaces the toast.
        RewardMainCoverView.setToast(this.dialogCallback.tryUnlockCallback.rewardView, null);
    }

    @Override
    public void onDismiss(String scene) {
        if (RewardMainCoverView.getActionListener(this.dialogCallback.tryUnlockCallback.rewardView) != null) {
            RewardMainCoverView.getActionListener(this.dialogCallback.tryUnlockCallback.rewardView).onDramaChanged(scene);
        }

    }
}
