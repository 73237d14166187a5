/*
 * Hosts a TTAdSdk express banner ad sized to the screen width, reports its lifecycle events and
 * reloads it on a timer. load stores the code id, height callback and refresh interval, then
 * loadBanner requests an ad. A loaded ad goes to showAd and another load is scheduled after
 * interval seconds, while an error or empty result schedules one after retryDelay seconds. showAd
 * swaps the ad view in and polls until the view has a height, which it passes to heightCallback; a
 * dislike clears the view and passes 0. destroy sets destroyed, cancels the pending reload and
 * frees the current ad, after which loadBanner and delayLoadBanner do nothing.
 */
package com.obbevel.mygold.drama.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;

import com.obbevel.mygold.utils.ResultCallback;
import ads.nativefeed.AdJsonBuilder;
import com.obbevel.mygold.utils.AppInfoProvider;
import com.obbevel.mygold.utils.Logger;
import com.obbevel.mygold.utils.ScreenUtils;
import com.obbevel.mygold.utils.ViewUtils;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

public class BannerContentView extends FrameLayout {
    /**
     * Counts the height checks made for the ad now shown; showAd resets it to 0.
     */
    public int retryCount = 0;
    /**
     * The height poll stops once retryCount exceeds this value. That allows up to 31 checks 100 ms
     * apart, about 3.1 s, and the counter is reset for each shown ad.
     */
    public int maxRetries = 30;
    public boolean destroyed = false;
    /**
     * This is in seconds, not milliseconds: delayLoadBanner multiplies by 1000, so 60 waits 60000
     * ms before trying again after a failed or empty load.
     */
    public int retryDelay = 60;
    public ResultCallback<Integer> heightCallback;
    public Runnable delayLoadTask;
    public int width;
    public int height;
    public String codeId;
    /**
     * Refresh period in seconds from the app config. A value of 0 or less means a loaded banner is
     * never reloaded, since delayLoadBanner ignores non-positive delays.
     */
    public int interval;
    /**
     * Kept so the previous ad can be destroyed when a new one replaces it, and again on destroy.
     */
    private TTNativeExpressAd currentAd;

    public BannerContentView(@NonNull Context context) {
        this(context, null);
    }

    public BannerContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // polls every 100ms until the banner has been laid out
    private void getBannerHeight() {
        if(retryCount > maxRetries){
            return;
        }

        retryCount += 1;
        postDelayed(() -> notifyHeight(), 100);
    }

    /**
     * Polling stops at the first non-zero height, which is reported once. If the view never gets a
     * height within the retry limit, heightCallback is not called.
     */
    private void notifyHeight() {
        if (getHeight() > 0) {
            if(heightCallback != null){
                heightCallback.onResult(getHeight());
            }
        } else {
            getBannerHeight();
        }
    }

    public final void delayLoadBanner(int delayTime){
        Logger.log("xxq", "delayLoadBanner: delayTime = " + delayTime);
        if(destroyed){
            return;
        }

        if(delayTime <= 0){
            return;
        }

        // A single Runnable is reused so that destroy can cancel the pending reload with
        // removeCallbacks.
        if(delayLoadTask == null){
            delayLoadTask = () -> reloadBanner();
        }

        postDelayed(delayLoadTask, delayTime * 1000L);
    }

    private void reloadBanner(){
        Logger.log("xxq", "run: 重新请求banner");
        loadBanner();
    }

    public void destroy(){
        destroyed = true;
        removeCallbacks(delayLoadTask);
        if(currentAd != null){
            currentAd.destroy();
            currentAd = null;
        }
    }

    public final void loadBanner(){
        if(destroyed){
            return;
        }

        int bannerWidth = AppServer.getConfig(getContext()).dramaBannerWidth;
        int bannerHeight = AppServer.getConfig(getContext()).dramaBannerHeight;

        // A zero from the config would divide by zero below, so both values fall back to 320 by
        // 50. On a 1080 px screen that gives a height of 1080 * 50 / 320 = 168 after integer
        // division.
        if(bannerWidth == 0 || bannerHeight == 0){
            bannerWidth = 320;
            bannerHeight = 50;
        }

        width = ScreenUtils.getScreenWidth(getContext());
        height = width * bannerHeight / bannerWidth;

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, height)
                .build();

        ViewUtils.setSize(this, width, height);

        // Every outcome schedules a later load: an error or an empty list after retryDelay, a
        // success after interval.
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errCode, String errMessage) {
                report("loadError", "banner", ImmutableMap.of("info", AdJsonBuilder.buildErrorJson(errCode+"", errMessage, "banner", codeId)));

                Logger.log("xxq", "banner load fail: errCode: " + errCode + ", errMsg: " + errMessage);

                delayLoadBanner(retryDelay);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && ads.size() > 0) {
                    // Only the first ad in the list is used.
                    TTNativeExpressAd ad = ads.get(0);
                    report("loadSuccess", "banner", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getBestEcpm(), "banner", codeId)));
                    showAd(ad);

                    delayLoadBanner(interval);
                } else {
                    report("loadSuccess", "banner", ImmutableMap.of("list", "0"));
                    delayLoadBanner(retryDelay);
                }
            }
        });
    }

    public final void report(String eventName, String key, Map<String, String> extraData) {
        // Every event is tagged with this class's simple name and the shared app info.
        Reporter.report(getClass().getSimpleName(), "", 0, AppInfoProvider.getInfo(), eventName, key, extraData);
    }

    public void load(String codeId, ResultCallback<Integer> heightCallback){
        this.heightCallback = heightCallback;
        this.codeId = codeId;
        interval = AppServer.getConfig(getContext()).dramaBannerInterval;

        loadBanner();
    }

    public final void showAd(TTNativeExpressAd ad) {
        if (ad == null) {
            return;
        }

        // The interaction and dislike listeners are attached before the view is read. Their
        // reports carry the ad's ecpm or render error, except the dislike choice, which carries
        // its position and value.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                report("onAdClick", "banner", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getShowEcpm(), "banner", codeId)));
            }

            @Override
            public void onAdShow(View view, int i) {
                report("onAdShow", "banner", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getShowEcpm(), "banner", codeId)));
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                report("onRenderFail", "banner", ImmutableMap.of("info", AdJsonBuilder.buildErrorJson("" + i, s, "banner", codeId)));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                report("onRenderSuccess", "banner", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getBestEcpm(), "banner", codeId)));
            }
        });

        ad.setDislikeCallback((Activity) getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                report("onAdDislikeSelected", "banner", ImmutableMap.of("position", i+"", "value", s+""));
                // The ad view is removed and heightCallback receives 0, the same channel that
                // delivers the laid-out height.
                removeAllViews();

                if(BannerContentView.this.heightCallback != null){
                    BannerContentView.this.heightCallback.onResult(0);
                }
            }

            @Override
            public void onCancel() {
                report("onAdDislikeCancel", "banner", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getShowEcpm(), "banner", codeId)));
            }

            @Override
            public void onShow() {
                report("onAdDislikeShow", "banner", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getShowEcpm(), "banner", codeId)));
            }
        });

        View view = ad.getExpressAdView();
        // Without an express view nothing is swapped: the old ad stays shown and current, and no
        // height poll starts.
        if(view != null){
            removeAllViews();
            // The previous ad is destroyed only when it differs from the new one, so the same ad
            // shown again is not freed.
            if(currentAd != null && currentAd != ad){
                currentAd.destroy();
            }
            currentAd = ad;

            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The counter is reset before polling so each new ad gets the full retry budget.
            retryCount = 0;
            getBannerHeight();
        }
    }
}
