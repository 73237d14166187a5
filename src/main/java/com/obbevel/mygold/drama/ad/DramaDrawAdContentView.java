/*
 * Hosts one bytedance Draw feed ad as the only child of a FrameLayout and reports each step of its
 * lifecycle. A caller first runs setup, which destroys any previous ad and stores the drama id,
 * position and index, and then runs bindDrawAd, which checks the ad, attaches the render and video
 * listeners and starts rendering. Rendering finishes asynchronously. Success flows into addAdView,
 * which inserts the ad's view and answers the callback with true, while each failure path answers
 * false. Every report goes through report and carries dramaId, so setup must run before binding.
 */
package com.obbevel.mygold.drama.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.utils.Reporter;

import com.obbevel.mygold.utils.ResultCallback;
import ads.nativefeed.AdJsonBuilder;
import com.obbevel.mygold.utils.AdEventLogger;
import com.obbevel.mygold.utils.AppInfoProvider;
import com.obbevel.mygold.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;

public class DramaDrawAdContentView extends FrameLayout {

    /**
     * Attached to every report payload; it stays null until setup receives a non-empty id.
     */
    public String dramaId;
    public ResultCallback<Boolean> resultCallback;
    /**
     * The ad this view currently owns; setup and a render failure destroy it and set it back to
     * null.
     */
    public TTDrawFeedAd drawAd;
    /**
     * position and index only appear in debug logs here; index is also exposed through getIndex.
     */
    public int position;
    public int index;

    public DramaDrawAdContentView(@NonNull Context context) {
        this(context, null);
    }

    public DramaDrawAdContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DramaDrawAdContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getIndex() {
        return index;
    }

    /**
     * The callback gets false right away when the ad is null or not express-rendered; otherwise
     * its answer comes later from the render listener.
     */
    public void bindDrawAd(Activity activity, TTDrawFeedAd ad, ResultCallback<Boolean> callback) {
        if (ad != null) {
            report("addDrawAd", "Draw", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getBestEcpm(), "Draw", dramaId)));
        }
        this.drawAd = ad;
        if (this.drawAd == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // Clears any earlier ad view before the new ad renders, so a stale view doesn't stay
        // visible while waiting.
        removeAllViews();
        //如果不是模板渲染返回
        MediationNativeManager manager = drawAd.getMediationManager();
        // Only express (template) rendering is handled, because addAdView expects the ad to supply
        // a finished view; a null manager passes this check.
        if (manager != null && !manager.isExpress()) {
            report("bindFail", "Draw", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getBestEcpm(), "Draw", dramaId), "failMsg", "notExpress"));

            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // The listeners read the ad through a weak reference so they don't hold it strongly; the
        // click, show and video-start reports are skipped once it has been collected.
        WeakReference<TTDrawFeedAd> drawAdWeakReference = new WeakReference<>(drawAd);

        drawAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onAdClick() {
                Logger.log("devlog", "DramaDrawAd onAdClick: ");
                TTDrawFeedAd drawAd = drawAdWeakReference.get();
                if (drawAd != null) {
                    report("onAdClick", "Draw", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(drawAd.getMediationManager().getShowEcpm(), "Draw", dramaId)));
                }
            }

            @Override
            public void onAdShow() {
                Logger.log("devlog", "DramaDrawAd onAdShow: draw 显示 position = " +position + " index = " +index);
                // Logs the show ecpm with AdEventLogger and then reports the impression, both
                // using getShowEcpm rather than the best ecpm reported before display.
                AdEventLogger.update(null);
                TTDrawFeedAd drawAd = drawAdWeakReference.get();
                if (drawAd != null) {
                    AdEventLogger.record(AdJsonBuilder.buildEcpmJson(drawAd.getMediationManager().getShowEcpm(), "Draw", dramaId));
                    report("onAdImpressed", "Draw", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(drawAd.getMediationManager().getShowEcpm(), "Draw", dramaId)));
                }

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.log("devlog", "DramaDrawAd onRenderFail: " + "渲染失败");
                report("onRenderFail", "Draw", ImmutableMap.of("info", AdJsonBuilder.buildErrorJson(code + "", msg, "Draw", dramaId)));
                // Destroys and clears the field, not a local, so a later addAdView() reports
                // addViewOnRenderFail instead of adding a view.
                if (drawAd != null) drawAd.destroy();
                drawAd = null;
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean value) {
                Logger.log("devlog", "DramaDrawAd onRenderSuccess: " + "渲染成功");
                // Reads the field rather than the weak reference; addAdView then adds the rendered
                // view and answers the callback.
                report("onRenderSuccess", "Draw", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(drawAd.getMediationManager().getBestEcpm(), "Draw", dramaId)));
                addAdView(callback);
            }
        });

        drawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                Logger.log("devlog", "onVideoAdStartPlay: position = " + position + " index = " + index);

                TTDrawFeedAd drawAd = drawAdWeakReference.get();
                if (drawAd != null) {
                    AdEventLogger.record(AdJsonBuilder.buildEcpmJson(drawAd.getMediationManager().getShowEcpm(), "Draw", dramaId));
                    report("onVideoStart", "Draw", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(drawAd.getMediationManager().getShowEcpm(), "Draw", dramaId)));
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                AdEventLogger.onVideoComplete(activity);
            }
        });

        // The listeners are attached before this call so its render result reaches them.
        drawAd.render();
    }

    /**
     * Places the ad's view so it fills this layout, centred, replacing any child. A null ad (never
     * bound, or cleared by a render failure) and a null ad view each report their own category and
     * answer false.
     */
    public final void addAdView(ResultCallback<Boolean> callback) {
        TTNativeAd curLoadAd = drawAd;
        if (curLoadAd != null) {
            View view = curLoadAd.getAdView();
            if (view != null) {
                removeAllViews();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                addView(drawAd.getAdView(), lp);
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                report("bindFail", "Draw", ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(drawAd.getMediationManager().getBestEcpm(), "Draw", dramaId), "failMsg", "getAdView() == null"));
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        } else {
            report("addViewOnRenderFail", "Draw", ImmutableMap.of("info", AdJsonBuilder.buildErrorJson("0", "curLoadAd==null", "Draw", dramaId)));
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * An empty or null dramaId leaves everything unchanged, including any current ad. Otherwise
     * the old ad is destroyed before the new values are stored, so a recycled view holds no ad
     * until bindDrawAd runs.
     */
    public void setup(Activity activity, String dramaId, int position, int index, ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(dramaId)) {
            return;
        }

        if (drawAd != null) {
            drawAd.destroy();
            drawAd = null;
        }
        this.position = position;
        this.resultCallback = callback;
        this.index = index;
        this.dramaId = dramaId;
    }

    /**
     * Every report uses the simple class name as its source, an empty string and 0L as fixed
     * arguments, and the app info from AppInfoProvider; category names the event and ext carries
     * the JSON payload.
     */
    public final void report(String category, String type, Map<String, String> ext) {
        Reporter.report(getClass().getSimpleName(), "", 0L, AppInfoProvider.getInfo(), category, type, ext);
    }
}
