/*
 * Process-wide singleton that preloads draw feed ads into a FIFO cache and decides between a
 * cached draw ad and a full-screen ad. preLoadAd chooses a draw-only load or a parallel
 * draw-and-full-screen chain, depending on whether the server config names a full-screen code.
 * Draw loads go through preloadDrawAd, which guards with the loading flag, fills adCache, stamps
 * cacheTime and answers preloadCallback once with 1 or 0; a posted timeout task abandons a stalled
 * request. When the chain finishes or its 10-second limit passes, compareAdEcpm picks the winner
 * through fullCallback. Consumers call checkHasDrawCache and then pollDrawAd; the mutable fields
 * carry no locking beyond singleton creation.
 */
package drama.draw.ad;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.ad.VideoAdOptionUtil;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;

import app.core.base.ResultCallback;
import ads.nativefeed.AdJsonBuilder;
import ads.nativefeed.DialogAdManager;
import app.core.base.utils.ActivityUtil;
import app.core.base.utils.AppInfoProvider;
import app.core.base.utils.Logger;
import app.core.base.utils.ScreenUtils;
import app.core.base.utils.handler.MainThreadHandler;
import app.core.base.utils.task.AdLoadChain;
import app.core.base.utils.task.AdLoadListener;
import app.core.base.utils.task.AdLoadTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DrawAdCacheManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile DrawAdCacheManager instance;

    public LinkedList<TTDrawFeedAd> adCache;
    /**
     * Time of the last successful fill. Setting it to 0 makes isAdCacheOutTime true on its next
     * call, because the current time minus 0 exceeds five minutes.
     */
    public long cacheTime;
    /**
     * 300000 ms, used both as the lifetime of cached ads and as the delay of the load timeout
     * task.
     */
    public final long cacheTimeoutMs = 5 * 60 * 1000;
    public ResultCallback<Integer> preloadCallback;
    public ResultCallback<Integer> fullCallback;
    public Runnable timeoutTask;
    /**
     * Once set by the timeout, late onError or onDrawFeedAdLoad callbacks from that request are
     * ignored.
     */
    public boolean loadTimedOut = false;
    /**
     * Non-empty only while a full-screen ad is a candidate; cleared when it is shown, when the
     * draw ad wins, or at the start of preLoadAd.
     */
    public String fullVideoCode = "";
    public boolean loading = false;

    public DrawAdCacheManager() {
        adCache = new LinkedList<>();
    }

    public static DrawAdCacheManager getInstance() {
        if (instance == null) {
            synchronized (DrawAdCacheManager.class) {
                if (instance == null) {
                    instance = new DrawAdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reports the failure and answers the pending draw callback with 0. cancelTimeout nulls
     * timeoutTask, so the next load builds a new runnable bound to its own drawCode.
     */
    private void onLoadTimeout(String codeId) {
        // 上报超时
        Map<String, String> params = ImmutableMap.of("info", AdJsonBuilder.buildErrorJson("0", "\u8bf7\u6c42\u8d85\u65f6", "Draw", codeId));
        reportEvent("onAdLoadFail", "Draw", params);

        loadTimedOut = true;
        loading = false;

        if (preloadCallback != null) {
            preloadCallback.onResult(0);
            preloadCallback = null;
        }

        cancelTimeout();
    }

    /**
     * The draw cache is emptied first, so ads loaded before the full-screen ad are not shown after
     * it. Clearing fullVideoCode once shown makes each loaded full-screen ad show at most once.
     */
    public void showFullVideo(Activity activity, String eventName, DialogAdManager.AdCallback callback) {
       if (adCache!= null){
           Logger.debug("xxq","showFullVideo: \u6e05\u9664\u7f13\u5b58");
           adCache.clear();
           cacheTime = 0;
       }

        if (ActivityUtil.isAlive(activity) && !TextUtils.isEmpty(fullVideoCode)) {
            Logger.debug("xxq","showFullVideo: \u663e\u793a\u63d2\u5c4f");
            DialogAdManager.showAdWithCallback(activity, eventName, fullVideoCode, callback);
            fullVideoCode = "";
        }else {
            Logger.debug("xxq","showFullVideo: \u4e0d\u9700\u8981\u663e\u793a\u63d2\u5c4f");
        }
    }

    /**
     * Also drops both pending callbacks, so a preload or comparison still in flight afterwards
     * reports to no one. Expiry is not checked here.
     */
    public boolean checkHasDrawCache(){
        Logger.debug("xxq","checkHasDrawCache: ");
        preloadCallback = null;
        fullCallback = null;
        return adCache!= null && adCache.size()>0;
    }

    // Result: 0 = nothing to show, 1 = show the draw ad, 2 = show the full-screen ad
    public final void compareAdEcpm(AdLoadTask drawAdResult, AdLoadTask fullAdResult, ResultCallback<Integer> drawAndFullCallBack) {
        Logger.debug("xxq", "compareAdEcpm: drawAndFullCallBack \u662f\u5426\u4e3a null " + (drawAndFullCallBack == null));
        if (drawAndFullCallBack == null) {
            Logger.debug("xxq", "compareAdEcpm: \u6ca1\u6709\u56de\u8c03\u4e86");
            return;
        }

        // If either task has not reported completion, including when the chain timed out first,
        // the answer is 0.
        if (drawAdResult != null && drawAdResult.isComplete() &&
                fullAdResult != null && fullAdResult.isComplete()) {
            // Stays 0 when fullVideoCode was already cleared, which lets the draw ad win.
            float fullVideoEcpm = 0;
            if (fullAdResult.isComplete()) {
                if (!TextUtils.isEmpty(fullVideoCode)) {
                    fullVideoEcpm = DialogAdManager.getEcpm2(fullVideoCode);
                }
            }

            TTDrawFeedAd ttNativeAd = null;
            if (adCache != null) {
                if (adCache.size() > 0) {
                    // Peeks without removing, so only the head ad's eCPM is compared.
                    ttNativeAd = adCache.getFirst();
                }
            }

            // A missing eCPM or one that cannot be parsed counts as 0.
            float drawCacheEcpm = 0;
            if (ttNativeAd != null && ttNativeAd.getMediationManager() != null
                    && ttNativeAd.getMediationManager().getBestEcpm() != null
                    && !TextUtils.isEmpty(ttNativeAd.getMediationManager().getBestEcpm().getEcpm())) {
                try {
                    drawCacheEcpm = Float.parseFloat(ttNativeAd.getMediationManager().getBestEcpm().getEcpm());
                } catch (NumberFormatException ignored) {
                }
            }
            Logger.debug("xxq", "compare:  fullEcpm = " + fullVideoEcpm + " drawEcpm = " + drawCacheEcpm);

            // The full-screen ad wins ties only when its eCPM is positive: full 12.5 and draw 12.5
            // gives 2, full 8 and draw 10 gives 1, and full 0 with an empty cache gives 0.
            if (fullVideoEcpm > 0 && fullVideoEcpm >= drawCacheEcpm) {
                Logger.debug("xxq", "compare: " + fullVideoEcpm + " \u663e\u793a\u63d2\u5c4f");
                drawAndFullCallBack.onResult(2);

            } else {
                if (ttNativeAd != null) {
                    Logger.debug("xxq", "compare: " + drawCacheEcpm + " \u663e\u793adraw");
                    drawAndFullCallBack.onResult(1);
                } else {
                    Logger.debug("xxq", "compare: \u6ca1\u6709\u7ed3\u679c");
                    drawAndFullCallBack.onResult(0);
                }
                // When the draw ad wins or nothing does, the full-screen candidate is dropped, so
                // a later showFullVideo skips it.
                fullVideoCode = "";
                DialogAdManager.destroyAd("");
            }

            // Cleared after a full comparison, so a second call made with this field returns at
            // the null check instead of answering twice.
            fullCallback = null;
        } else {
            drawAndFullCallBack.onResult(0);
            Logger.debug("xxq", "compareAdEcpm: \u6709\u4efb\u52a1\u672a\u5b8c\u6210");
        }
    }

    /**
     * Returns the head only when the cache is fresh. Resetting cacheTime means any ads left behind
     * count as expired on the next call and are cleared.
     */
    public TTDrawFeedAd pollDrawAd() {
        Logger.debug("xxq", "getAdCache: ");
        if (adCache != null && adCache.size() > 0 && !isAdCacheOutTime()) {
            cacheTime = 0;
            return adCache.poll();
        }
        return null;
    }

    public final boolean isAdCacheOutTime() {
        // Example: filled at time T and checked at T+301000, the difference 301000 is greater than
        // 300000, so the cache is cleared and true is returned.
        long time = System.currentTimeMillis() - cacheTime;
        boolean result = time > cacheTimeoutMs;
        if (result) {
            if (adCache != null) {
                if (adCache.size() > 0) {
                    adCache.clear();
                    Logger.debug("xxq", "isAdCacheOutTime: \u5e7f\u544a\u8d85\u65f6\u4e86\uff0c\u6e05\u9664\u7f13\u5b58");
                }
            }
        }
        return result;
    }

    public boolean hasFullVideoCode() {
        return !TextUtils.isEmpty(fullVideoCode);
    }

    /**
     * The full-screen code is read from config on every call, and the old one is reset so an
     * earlier code cannot enter the comparison.
     */
    public void preLoadAd(Activity activity, @NonNull String drawCode, ResultCallback<Integer> drawCallback) {
        String fullVideoCodeId = AppServer.getConfig(activity).drawFullVideoAdCode;
        fullVideoCode = "";
        if (TextUtils.isEmpty(fullVideoCodeId)) {
            Logger.debug("xxq", "preLoadAd: \u53ea\u52a0\u8f7ddraw \u5e7f\u544a");
            preloadDrawAd(activity, drawCode, drawCallback);
        } else {
            Logger.debug("xxq", "preLoadAd: \u52a0\u8f7ddraw \u5e7f\u544a\u548c\u63d2\u5c4f\u5e7f\u544a");
            preloadDrawAndFull(activity, drawCode, fullVideoCodeId, drawCallback);
        }
    }

    public final void preloadDrawAd(Activity activity, @NonNull String drawCode, ResultCallback<Integer> drawCallback) {
        preloadCallback = drawCallback;
        // A fresh cache answers 1 at once and makes no request.
        if (adCache != null && adCache.size() > 0 && !isAdCacheOutTime()) {
            Logger.debug("xxq", "preLoadAd: \u5f53\u524d\u7f13\u5b58\u6570\u91cf = " + adCache.size() + " \u4e0d\u9700\u8981\u9884\u52a0\u8f7d");
            if (preloadCallback != null) {
                preloadCallback.onResult(1);
                preloadCallback = null;
            }
            return;
        }
        // A second call during a load gets no answer of its own, but it has already replaced
        // preloadCallback, so the running load answers the newer callback.
        if (loading){
            Logger.debug("xxq","preLoadAd: \u6b63\u5728\u52a0\u8f7d\u5e7f\u544a");
            return;
        }
        loadTimedOut = false;
        loading = true;

        // 115 dp is taken off the screen height for both accepted sizes of the ad.
        int dy = ScreenUtils.dp2px(115);
        Logger.debug("xxq", "preLoadAd  draw: \u5f00\u59cb\u9884\u52a0\u8f7d");
        // 创建TTAdNative对象，用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        AppServer.updateAdConfig();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(drawCode)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity) - dy)
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity) - dy)
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .setBidNotify(true)
                        .setExtraObject("key_gdt_video_option", VideoAdOptionUtil.getSlotGDTOption())
                        .build())
                .build();

        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.debug("xxq", " preLoadAd  draw onError: i = " + i + " s = " + s);
                // After a timeout, loading is already false and the callback has already been
                // answered, so nothing more is done.
                if (loadTimedOut) {
                    return;
                }
                Map<String, String> params = ImmutableMap.of("info", AdJsonBuilder.buildErrorJson("" + i, s, "Draw", drawCode));
                reportEvent("onAdLoadFail", "Draw", params);
                loading = false;
                if (preloadCallback != null) {
                    preloadCallback.onResult(0);
                    preloadCallback = null;
                }
                cancelTimeout();
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                Logger.debug("xxq", "onDrawFeedAdLoad: list = " + list.size());
                if (loadTimedOut) {
                    return;
                }
                cancelTimeout();
                // An empty list is reported as a failure and leaves the cache unchanged; the
                // answer below then follows the cache size.
                if (list.size() == 0) {
                    Map<String, String> params = ImmutableMap.of("info", AdJsonBuilder.buildErrorJson("0", "\u8bf7\u6c42 draw \u7684\u6570\u91cf\u4e3a0", "Draw", drawCode));
                    reportEvent("onAdLoadFail", "Draw", params);
                } else {
                    for (TTNativeAd ttNativeAd : list) {
                        if (ttNativeAd.getMediationManager() != null) {
                            Map<String, String> params = ImmutableMap.of("info", AdJsonBuilder.buildEcpmJson(ttNativeAd.getMediationManager().getBestEcpm(), "Draw", drawCode));
                            reportEvent("onAdLoadSuccess", "Draw", params);
                        }
                    }

                    if (adCache == null) {
                        adCache = new LinkedList<>();
                    }
                    // New ads are appended and cacheTime is restamped, restarting the five-minute
                    // lifetime for every ad in the cache.
                    adCache.addAll(list);
                    cacheTime = System.currentTimeMillis();
                }
                loading = false;

                if (preloadCallback != null) {
                    if (adCache.size() > 0) {
                        preloadCallback.onResult(1);
                    } else {
                        preloadCallback.onResult(0);
                    }
                    preloadCallback = null;
                }
            }
        });

        // The runnable is reused until cancelTimeout nulls it, and it keeps the drawCode of the
        // load that created it.
        if (timeoutTask == null) {
            timeoutTask = () -> onLoadTimeout(drawCode);
        }

        // Fires after 300000 ms unless a success or error callback cancels it first.
        MainThreadHandler.getHandler().postDelayed(timeoutTask, cacheTimeoutMs);
    }

    /**
     * fullVideoCode is stored before the tasks start so compareAdEcpm can look up its eCPM. Both
     * tasks report true whatever their outcome, so completion means finished, not succeeded.
     */
    public final void preloadDrawAndFull(Activity activity, @NonNull String drawCode, @NonNull String fullVideoCodeId, ResultCallback<Integer> drawAndFullCallBack) {
        fullVideoCode = fullVideoCodeId;
        AdLoadTask drawAdTask = new AdLoadTask() {
            @Override
            public void start(ResultCallback<Boolean> callback) {
                // The draw result value is ignored here; the chain learns only that the load
                // ended, and compareAdEcpm reads the cache itself.
                preloadDrawAd(activity, drawCode, integer -> {
                    Logger.debug("xxq", "start: draw \u9884\u52a0\u8f7d\u5b8c\u6210");
                    if (callback != null) {
                        callback.onResult(true);
                    }
                });
            }
        };

        AdLoadTask fullVideoTask = new AdLoadTask() {
            @Override
            public void start(ResultCallback<Boolean> callback) {
                DialogAdManager.preloadWithCallback(activity, fullVideoCode, aBoolean -> {
                    Logger.debug("xxq", "start: \u63d2\u5c4f\u9884\u52a0\u8f7d\u5b8c\u6210");
                    if (callback != null) {
                        callback.onResult(true);
                    }
                });
            }
        };
        // Set before the chain runs, because checkHasDrawCache or a finished comparison may null
        // it, and compareAdEcpm then returns without answering.
        fullCallback = drawAndFullCallBack;
        AdLoadListener adLoadListener = new AdLoadListener<ArrayList<AdLoadTask>>() {
            @Override
            public void onResult(ArrayList<AdLoadTask> completeTasks) {
                Logger.debug("xxq", "onResult: \u6ca1\u6709\u8d85\u65f6\uff0c\u5bf9\u6bd4 ecpm ");
                compareAdEcpm(drawAdTask, fullVideoTask, fullCallback);
            }

            @Override
            public void onOutTimeResult(ArrayList<AdLoadTask> completeTasks) {
                Logger.debug("xxq", "onOutTimeResult: ");
                compareAdEcpm(drawAdTask, fullVideoTask, fullCallback);
            }
        };
        // Both tasks run under a 10000 ms limit, and both listener methods run the same
        // comparison.
        AdLoadChain.withTimeout(10 * 1000).add(drawAdTask).add(fullVideoTask).execute(adLoadListener);
    }

    /**
     * Removes the pending timeout and nulls it, so the next load posts a fresh task.
     */
    public final void cancelTimeout() {
        if (timeoutTask != null) {
            MainThreadHandler.getHandler().removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    public final void reportEvent(String eventName, String eventLabel, Map<String, String> params) {
        Reporter.report(DrawAdCacheManager.class.getSimpleName(), "", 0, AppInfoProvider.getAppInfo(), eventName, eventLabel, params);
    }
}
