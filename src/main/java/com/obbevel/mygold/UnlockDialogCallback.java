/*
 * Listener for the unlock dialogs opened by TryUnlockCallback, holding that callback and the
 * server reply. Each user choice becomes work on the cover view: starting a rewarded ad that
 * AdRewardCallback finishes, or parking the request for login. It can also be an order result that
 * opens an order dialog, or a picked action type written into req.action before unlocking.
 */
package com.obbevel.mygold;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.service.ReadTimerBackend;

import app.gold.core.popup.unlock.DramaUnlockListener;
import app.gold.core.util.DialogUtils;
import ads.nativefeed.RewardAdManager;
import app.gold.core.stats.AdEventLogger;
import app.gold.core.event.LoginRequestEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class UnlockDialogCallback implements DramaUnlockListener {
    public final TryUnlockCallback tryUnlockCallback;
    public final ReadTimerBackend.TryUnlockDramaRes res;

    public UnlockDialogCallback(TryUnlockCallback callback, ReadTimerBackend.TryUnlockDramaRes result) {
        this.tryUnlockCallback = callback;
        this.res = result;
    }
    @Override
    public void onShow(BasePopupView popup) {
    }
    @Override
    public void onUnlockAction(BasePopupView popup) {
        // The listener hears about the unlock before any ad or login step starts.
        if (RewardMainCoverView.getActionListener(this.tryUnlockCallback.rewardView) != null) {
            RewardMainCoverView.getActionListener(this.tryUnlockCallback.rewardView).onDramaUnlocked(this.tryUnlockCallback.req.dramaId, this.res.unlockCount, 0);
        }
        if (this.res.showAd && !Strings.isNullOrEmpty(this.res.adCode)) {
            AdEventLogger.logEvent(ImmutableMap.of("roomType", "", "roomId", "", "msgId", "unlockderma"));

            // With a toast already present, the tap only cancels it and shows a new one; no ad
            // starts. For example, a second tap before the ad is clicked just swaps the toast.
            if (RewardMainCoverView.getToast(this.tryUnlockCallback.rewardView) != null) {
                RewardMainCoverView.getToast(this.tryUnlockCallback.rewardView).cancel();
                RewardMainCoverView.setToast(this.tryUnlockCallback.rewardView, RewardAdManager.showToastWithText(RewardMainCoverView.getHostActivity(this.tryUnlockCallback.rewardView), "广告加载中..."));
            } else {
                RewardMainCoverView.setToast(this.tryUnlockCallback.rewardView, RewardAdManager.showToastWithText(RewardMainCoverView.getHostActivity(this.tryUnlockCallback.rewardView), "看完广告解锁剧集"));
                // The first tap shows a toast and starts mix bidding for the ad code, with
                // AdRewardCallback holding this dialog.
                RewardAdManager.showMixBidding(RewardMainCoverView.getHostActivity(this.tryUnlockCallback.rewardView), this.res.adCode, "drama", new AdRewardCallback(this, popup));
            }
        } else if (this.res.requireLogin) {
            popup.r();
            // Parking the request lets onLogin unlock it after login; LoginRequestEvent is built
            // with false.
            RewardMainCoverView.setPendingRewardReq(this.tryUnlockCallback.rewardView, this.tryUnlockCallback.req);
            LoginRequestEvent loginRequestEvent = new LoginRequestEvent(false);
            RewardMainCoverView.postLoginPrompt(this.tryUnlockCallback.rewardView, loginRequestEvent);
            EventBus.getDefault().post(loginRequestEvent);
        }

    }

    @Override
    public void onOrderResult(int unlockType, ArrayList<String> dramaImages, boolean isSuccess, OrderStateEvent orderStateEvent) {
        // On success any stored order dialog passing C() gets r(), and a new order dialog is
        // stored whose Runnable retries the unlock with unlockType as the action.
        if (isSuccess) {
            if (RewardMainCoverView.getAdLoadingPopup(this.tryUnlockCallback.rewardView) != null && RewardMainCoverView.getAdLoadingPopup(this.tryUnlockCallback.rewardView).C()) {
                RewardMainCoverView.getAdLoadingPopup(this.tryUnlockCallback.rewardView).r();
            }

            ReadTimerBackend.UnlockDramaReq request = this.tryUnlockCallback.req;
            RewardMainCoverView.setAdLoadingPopup(this.tryUnlockCallback.rewardView, DialogUtils.showOrderDialog(this.tryUnlockCallback.rewardView.getContext(), orderStateEvent, dramaImages, () -> this.retryUnlock(request, unlockType)));
        } else {
            // On failure the unlock type still becomes the request action and the unlock is sent
            // at once.
            this.tryUnlockCallback.req.action = unlockType;
            RewardMainCoverView.triggerUnlock(this.tryUnlockCallback.rewardView, this.tryUnlockCallback.req, 0);
        }

    }

    @Override
    public void onActionSelected(int actionType) {
        // -2 only reports false to the ad-unlock callback; any other value, e.g. 3, becomes
        // req.action and triggers the unlock. A repeat for an episode already unlocked is skipped
        // by the view's last-key check.
        if (actionType == -2) {
            RewardMainCoverView.relayAdUnlock(this.tryUnlockCallback.rewardView, false);
        } else {
            this.tryUnlockCallback.req.action = actionType;
            RewardMainCoverView.triggerUnlock(this.tryUnlockCallback.rewardView, this.tryUnlockCallback.req, 0);
        }

    }

    /**
     * Sets the action on the captured request, sends the unlock, then drops the stored order
     * dialog reference.
     */
    private void retryUnlock(ReadTimerBackend.UnlockDramaReq request, int actionType) {
        request.action = actionType;
        RewardMainCoverView.triggerUnlock(this.tryUnlockCallback.rewardView, request, 0);
        RewardMainCoverView.setAdLoadingPopup(this.tryUnlockCallback.rewardView, null);
    }

}
