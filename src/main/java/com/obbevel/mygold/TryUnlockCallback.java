/*
 * Retrofit callback for the try-unlock check, holding the cover view and the episode request. The
 * server's TryUnlockDramaRes picks one of four paths. It can ask for login and park the request on
 * the view, or unlock directly. It can show a type-1 dialog ad that AdCloseCallback turns into an
 * unlock. Or it opens an unlock dialog whose choices UnlockDialogCallback handles. Network errors
 * and unsuccessful replies are reported and still fall through to a direct unlock attempt.
 */
package com.obbevel.mygold;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.changliang.xixivideo.R;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.buy.UnlockBuyVipDialog;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.DramaUnlockView;
import com.obbevel.mygold.ui.DramaUnlockView2;

import app.gold.core.util.AppInfo;
import app.gold.core.util.ApiCallback;
import ads.nativefeed.DialogAdManager;
import ads.nativefeed.RewardAdManager;
import app.gold.core.stats.AdEventLogger;
import app.drama.baidu.DramaLikeStore;
import app.gold.core.event.LoginRequestEvent;
import e.s.b.a_2;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class TryUnlockCallback extends ApiCallback<ReadTimerBackend.TryUnlockDramaRes> {
    public final RewardMainCoverView rewardView;
    public final ReadTimerBackend.UnlockDramaReq req;

    public TryUnlockCallback(RewardMainCoverView view, Activity activity, ReadTimerBackend.UnlockDramaReq request) {
        super(activity);
        this.rewardView = view;
        this.req = request;
    }

    @Override
    public void onFailure(Call<ReadTimerBackend.TryUnlockDramaRes> call, Throwable error) {
        // After the report, the unlock request is still sent with zero delay.
        this.rewardView.reportEvent("tryUnlockDramaFailed", "NetError", ImmutableMap.of("error", Strings.nullToEmpty(error.getMessage())));
        RewardMainCoverView.triggerUnlock(this.rewardView, this.req, 0);
    }
    @Override
    public void onResponse(Call<ReadTimerBackend.TryUnlockDramaRes> call, Response<ReadTimerBackend.TryUnlockDramaRes> response) {
        ReadTimerBackend.TryUnlockDramaRes result = response.body();
        if (response.isSuccessful() && result != null) {
            // The login prompt is used only with loginStyle 0. With requireLogin set and another
            // style, neither of the first two branches matches, so the dialog opens and its login
            // choice is handled by UnlockDialogCallback.
            if (result.requireLogin && AppServer.getConfig(this.rewardView.getContext()).loginStyle == 0) {
                // Parking the request lets onLogin unlock it once the user logs in.
                RewardMainCoverView.setPendingRewardReq(this.rewardView, this.req);
                LoginRequestEvent loginRequestEvent = new LoginRequestEvent(result.title, result.button, false);
                RewardMainCoverView.postLoginPrompt(this.rewardView, loginRequestEvent);
                EventBus.getDefault().post(loginRequestEvent);
            } else if (!result.showAd && !result.requireLogin) {
                if (!"ad".equals(AppInfo.getMode(this.rewardView.getContext()))) {
                    RewardMainCoverView.reloadHomeInfo(this.rewardView);
                }
                AdEventLogger.logDramaUnlock(RewardMainCoverView.getHostActivity(this.rewardView));
                DramaLikeStore.setLikeCount(this.req.dramaId, this.req.dramaPos, result.likes);
                if (RewardMainCoverView.getActionListener(this.rewardView) != null) {
                    // result.unlockCount is passed in the listener's currentDramaIndex position
                    // with unlockType 0.
                    RewardMainCoverView.getActionListener(this.rewardView).onDramaUnlocked(this.req.dramaId, result.unlockCount, 0);
                }
                RewardMainCoverView.triggerUnlock(this.rewardView, this.req, 0);
            } else {
                this.rewardView.reportEvent("load", "showUnlockDialog", ImmutableMap.of("drama", new Gson().toJson(this.req)));
                // Ad type 1 plays a dialog ad whose close sends the unlock; an empty ad code skips
                // straight to the unlock.
                if (result.showAd && result.adType == 1) {
                    if (!Strings.isNullOrEmpty(result.adCode)) {
                        AdEventLogger.logEvent(ImmutableMap.of("roomType", "", "roomId", "", "msgId", "unlockderma"));
                        DialogAdManager.showAdWithCallback(RewardMainCoverView.getHostActivity(this.rewardView), "drama", result.adCode, new AdCloseCallback(this));
                    } else {
                        RewardMainCoverView.triggerUnlock(this.rewardView, this.req, 0);
                    }
                } else {
                    if (result.showAd && result.adType == 0) {
                        // Ad type 0 preloads the rewarded slot before the dialog opens, so it can
                        // be ready when the user picks the ad.
                        RewardAdManager.preloadSlot(RewardMainCoverView.getHostActivity(this.rewardView), result.adCode);
                    }

                    // An earlier unlock popup passing C() gets r(), and any ad toast is cancelled
                    // and cleared before the new dialog is built.
                    if (RewardMainCoverView.getUnlockPopup(this.rewardView) != null && RewardMainCoverView.getUnlockPopup(this.rewardView).C()) {
                        RewardMainCoverView.getUnlockPopup(this.rewardView).r();
                    }
                    if (RewardMainCoverView.getToast(this.rewardView) != null) {
                        RewardMainCoverView.getToast(this.rewardView).cancel();
                        RewardMainCoverView.setToast(this.rewardView, null);
                    }
                    // The dialog callback shares this callback and the reply, so its choices reach
                    // the same view and request.
                    UnlockDialogCallback unlockDialogCallback = new UnlockDialogCallback(this, result);
                    a_2.a_3 popupBuilder = (new a_2.a_3(RewardMainCoverView.getHostActivity(this.rewardView)))
                            .i(Boolean.TRUE)
                            .l(Boolean.FALSE);
                    BasePopupView unlockView = null;
                    // Style 0, 1 or 2 picks the dialog; style 2 also changes the builder settings
                    // and uses the black_89 colour. The title joins name, dramaPos and the suffix,
                    // e.g. name "X" and pos "3" give "X·第3集".
                    if (result.style == 0) {
                        unlockView = new DramaUnlockView(RewardMainCoverView.getHostActivity(this.rewardView),
                                this.req.name + "·第" + this.req.dramaPos + "集",
                                this.req.image, result, unlockDialogCallback);
                    }
                    else if(result.style == 1)
                        unlockView = new DramaUnlockView2(RewardMainCoverView.getHostActivity(this.rewardView),this.req.name + "·第" + this.req.dramaPos + "集",
                        this.req.image, result, unlockDialogCallback);
                    else if (result.style == 2) {
                        unlockView = new UnlockBuyVipDialog(RewardMainCoverView.getHostActivity(this.rewardView),this.req.name + "·第" + this.req.dramaPos + "集",
                        this.req.image, result, unlockDialogCallback);
                        popupBuilder.l(Boolean.TRUE).p(ContextCompat.getColor(this.rewardView.getContext(), R.color.black_89));
                    }
                    // Any other style value builds nothing and leaves the stored unlock popup
                    // unchanged.
                    if (unlockView != null) {
                        RewardMainCoverView.setUnlockPopup(this.rewardView, popupBuilder.d(unlockView));
                        RewardMainCoverView.getUnlockPopup(this.rewardView).K();
                    }
                }
            }
        } else {
            // Status code and message are reported, then the unlock is still attempted.
            this.rewardView.reportEvent("tryUnlockDramaFailed", "NetError", ImmutableMap.of("code", response.code() + "", "error", response.message()));
            RewardMainCoverView.triggerUnlock(this.rewardView, this.req, 0);
        }

    }
}
