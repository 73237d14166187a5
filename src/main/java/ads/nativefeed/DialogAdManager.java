/*
 * Manages one full-screen video ad per code id through a lazily created static map. load issues a
 * request via TTAdSdk and caches the loaded ad. When loadAndShow has set an activity, the ad is
 * shown as soon as it is ready. Showing installs an interaction listener that reports events
 * through Reporter, forwards show, eCPM and close to the AdCallback, and destroys the ad's
 * mediation manager on close. A static closed flag and a weak callback reference are shared by all
 * instances, so a close from the listener or from notifyCloseOnce reaches the callback only once
 * until the next request resets the flag.
 */
package ads.nativefeed;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.ad.VideoAdOptionUtil;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;

import app.ResultCallback;
import app.util.AppInfo;
import app.report.AdEventLogger;
import e.l.b.a.w;
import e.l.b.b.q0;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DialogAdManager {

    /**
     * This holds the elapsedRealtime of the latest request and is compared against it for the
     * 60-second staleness check in load.
     */
    public long loadTime;

    public interface AdCallback {
        void onLoadResult(boolean result);
        void onEcpm(String ecpm);
        void onShow(String ecpm);
        void onClose();
    }

    /**
     * This stays null until a load succeeds and is cleared again as soon as the ad is shown.
     */
    public TTFullScreenVideoAd videoAd;
    public String codeId;
    /**
     * A non-null activity means a show is pending; loadAndShow sets it, and clearReferences or a
     * not-ready cached ad clears it.
     */
    public Activity activity;
    /**
     * The placement is passed to Reporter with every event; each showAdWithCallback call
     * overwrites it.
     */
    public String placement;

    /**
     * Entries are keyed by code id; destroyAd clears an instance's references but keeps the
     * instance in the map.
     */
    public static Map<String, DialogAdManager> instances = null;

    /**
     * This creates the instance if it is missing, and it yields 0 while no ad is loaded.
     */
    public static float getEcpm2(String codeId) {
        return getInstance(codeId).getBestEcpm2();
    }

    public static DialogAdManager getInstance(String codeId) {
        if (instances == null)
            instances = new HashMap<>();

        DialogAdManager instance = instances.get(codeId);
        if (instance == null) {
            instance = new DialogAdManager(codeId);
            instances.put(codeId, instance);
        }
        return instance;
    }

    public static void preload(Context context, String codeId) {
        // When w.a(codeId) is true, no request is made.
        if (w.a(codeId)) return;

        getInstance(codeId).load(context, null);
    }

    /**
     * The callback receives false at once when w.a rejects the code id; otherwise it receives
     * load's result, and eCPM values are passed to AdCallbackHelper.dispatchEcpm.
     */
    public static void preloadWithCallback(Context context, String codeId, final ResultCallback<Boolean> callback) {
        if (w.a(codeId)) {
            if (callback != null)
                callback.onResult(false);
            return;
        }

        getInstance(codeId).load(context, new AdCallback() {
            @Override
            public void onLoadResult(boolean result) {
                if (callback != null)
                    callback.onResult(result);
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onEcpm(String ecpm) {
                AdCallbackHelper.dispatchEcpm(this, ecpm);
            }

            @Override
            public void onShow(String ecpm) {
            }
        });
    }
    public static void showAd(Activity activity, String placement, String codeId) {
        showAdWithCallback(activity, placement, codeId, null);
    }

    public static void showAdWithCallback(Activity activity, String placement, String codeId, AdCallback callback) {
        if (w.a(codeId)) {
            if (callback != null)
                callback.onClose();
            return;
        }

        DialogAdManager instance = getInstance(codeId);
        // The placement is stored on the shared instance before loading, so every event reported
        // for this show carries it.
        instance.placement = placement;
        instance.loadAndShow(activity, callback);
    }

    public static void destroyAd(String codeId) {
        if (instances == null) return;

        DialogAdManager instance = instances.get(codeId);
        if (instance == null) return;

        // After a show, showVideoAd has already cleared videoAd, so this branch only runs for an
        // ad that was loaded but not yet shown.
        if (instance.videoAd != null && instance.videoAd.getMediationManager() != null) {
            instance.videoAd.getMediationManager().destroy();
        }
        instance.clearReferences();
    }

    public DialogAdManager(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Checks run in this order: SDK initialization, code id, staleness, reuse of a cached ad, and
     * only then a new request. Each failure reports onLoadResult(false) followed by onClose.
     */
    public void load(Context context, final AdCallback callback) {
        if (!TTAdSdk.isInitSuccess()) {
            if (callback != null)
                callback.onLoadResult(false);

            if (callback != null)
                callback.onClose();
            return;
        }

        if (w.a(codeId)) {
            if (callback != null)
                callback.onLoadResult(false);

            if (callback != null)
                callback.onClose();

            return;
        }

        // 未就绪且已加载超过60秒的广告作废
        if (videoAd != null && !videoAd.getMediationManager().isReady()) {
            long t = SystemClock.elapsedRealtime();
            if (t > loadTime + 60000)
                videoAd = null;
        }

        // A reused ad reports success. It is shown when a show is pending and the ad is ready; if
        // a show is pending but the ad is not ready, the pending activity is dropped and the
        // caller is closed. A plain preload does nothing more.
        if (videoAd != null) {
            if (callback != null)
                callback.onLoadResult(true);

            if (activity != null && videoAd.getMediationManager().isReady())
                showVideoAd(callback);
            else if (activity != null) {
                activity = null;
                if (callback != null)
                    callback.onClose();
            }

            return;
        }
        // The timestamp is taken at request time, so staleness is measured from the request rather
        // than from when the ad arrives.
        loadTime = SystemClock.elapsedRealtime();

        // The reader is sent as the "ref" slot extra and later receives the loaded ad through
        // withAd.
        EcpmReader ecpmReader = new EcpmReader();
        // Resetting the shared flag lets the next listener close or notifyCloseOnce reach its
        // callback again.
        closed = false;
        AppServer.updateAdConfig();
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID(AppServer.hasBaseLogged() ? AppServer.getUid() : AppInfo.getDeviceId(context))
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .setVolume(1)
                        .setBidNotify(true)
                        .setExtraObject("ref", ecpmReader)
                        .setExtraObject("key_gdt_video_option", VideoAdOptionUtil.getSlotGDTOption())
                        .setExtraObject("key_baidu_request_parameters", VideoAdOptionUtil.getSlotBaiduOption())
                        .build())
                .build();
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);


        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clearing the references also drops any pending activity, so a later load will
                // not try to show on it.
                resetInstance(DialogAdManager.this);

                reportEvent("onInterstitialFullLoadFail", "load", q0.of("error", w.d(message)));

                if (callback != null)
                    callback.onLoadResult(false);

                if (callback != null) {
                    callback.onClose();
                }
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onFullScreenVideoCached() {
            }

            //视频广告素材加载到，如title，视频url等，不包括视频文件
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Storing the ad first makes getBestEcpm2 see it from inside onLoadResult.
                videoAd = ad;
                if (ecpmReader != null)
                    ecpmReader.withAd(videoAd);
                if (callback != null)
                    callback.onLoadResult(true);

                if (activity != null)
                    showVideoAd(callback);

                // This line uses the ad parameter because showVideoAd may already have cleared the
                // videoAd field.
                reportEvent("onInterstitialAdLoaded", "load", q0.of("info",  AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getBestEcpm(), "Interstitial", codeId)));
            }

            //视频广告全部加载完成
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                reportEvent("onFullScreenVideoCached", "load", q0.of("info",  AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getBestEcpm(), "Interstitial", codeId)));
            }
        });

    }

    /**
     * If the ad is not ready, nothing is shown and the callback gets no close from this method.
     * After a show, the references are cleared so the activity is released and the next load
     * fetches a fresh ad.
     */
    private void showVideoAd(AdCallback callback) {
        if (videoAd != null && videoAd.getMediationManager().isReady()) {
            videoAd.setFullScreenVideoAdInteractionListener(createInteractionListener(videoAd, callback));
            videoAd.showFullScreenVideoAd(activity);
            clearReferences();
        }
    }

    /**
     * The videoAd parameter shadows the field, so the listener keeps the shown ad even after the
     * field has been cleared.
     */
    public final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener createInteractionListener(final TTFullScreenVideoAd videoAd, final AdCallback callback) {
        return new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Application.get().addAdCloseView("FullScreenVideoAd", codeId);

                if (videoAd != null) {
                    String eventData = AdJsonBuilder.buildEcpmJson(videoAd.getMediationManager().getShowEcpm(), "Interstitial", codeId);
                    AdEventLogger.logAdShow(eventData);
                    reportEvent("onInterstitialAdShow", "load", q0.of("entity", w.d(eventData)));
                }
                if (callback != null) {
                    // The weak reference lets notifyCloseOnce deliver the close from elsewhere
                    // without keeping the callback alive. onShow receives the JSON payload, and
                    // onEcpm receives the raw eCPM string.
                    setCloseCallbackRef(new WeakReference<>(callback));
                    callback.onShow(AdJsonBuilder.buildEcpmJson(videoAd.getMediationManager().getShowEcpm(), "Interstitial", codeId));
                    callback.onEcpm(videoAd.getMediationManager().getShowEcpm().getEcpm());
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (videoAd != null)
                    reportEvent("onInterstitialAdClicked", "load", q0.of("info",  AdJsonBuilder.buildEcpmJson(videoAd.getMediationManager().getShowEcpm(), "Interstitial", codeId)));
            }

            @Override
            public void onAdClose() {
                if(videoAd != null) {
                    String eventData = AdJsonBuilder.buildEcpmJson(videoAd.getMediationManager().getShowEcpm(), "Interstitial", codeId);
                    reportEvent("onInterstitialAdClose", "load", q0.of("entity", w.d(eventData)));
                }
                // The close reaches the callback only once: whichever comes first, this handler or
                // notifyCloseOnce, sets the shared flag.
                if (callback != null && !isClosed()) {
                    callback.onClose();
                    setClosed(true);
                }
                setCloseCallbackRef(null);

                // The field is normally already null after showVideoAd, so this clears any
                // activity set since then.
                if (DialogAdManager.this.videoAd == null)
                    resetInstance(DialogAdManager.this);

                if (videoAd != null && videoAd.getMediationManager() != null)
                    videoAd.getMediationManager().destroy();
            }

            @Override
            public void onVideoComplete() {
                if(videoAd != null) {
                    String eventData = AdJsonBuilder.buildEcpmJson(videoAd.getMediationManager().getShowEcpm(), "Interstitial", codeId);
                    reportEvent("onInterstitialAdVideoEnd", "load", q0.of("entity", w.d(eventData)));
                }
            }

            @Override
            public void onSkippedVideo() {
                if(videoAd != null) {
                    String eventData = AdJsonBuilder.buildEcpmJson(videoAd.getMediationManager().getShowEcpm(), "Interstitial", codeId);
                    reportEvent("onSkippedVideo", "load", q0.of("entity", w.d(eventData)));
                }
            }
        };
    }

    /**
     * The raw eCPM is parsed without the division by 100 that buildEcpmJson applies: "35.6" gives
     * 35.6, while an empty or unparseable value gives 0.
     */
    public float getBestEcpm2() {
        if (videoAd == null) return 0;

        MediationAdEcpmInfo ecpmInfo = videoAd.getMediationManager().getBestEcpm();
        if (ecpmInfo == null) return 0;

        try {
            return Float.parseFloat(!TextUtils.isEmpty(ecpmInfo.getEcpm()) ? ecpmInfo.getEcpm() : "0");
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void reportEvent(String event, String eventParam, Map<String, String> extra) {
        reportWithCommonParams(event, eventParam, extra);
    }


    public void loadAndShow(Activity activity, AdCallback callback) {
        if (w.a(codeId)) {
            if (callback != null)
                callback.onClose();
            return;
        }

        this.activity = activity;
        load(activity, callback);
    }
    /**
     * The common parameters are added after the extras, so on a key clash they replace the extra's
     * value.
     */
    private void reportWithCommonParams(String event, String eventParam, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.putAll(AdEventLogger.getCommonParams());
        Reporter.b("DialogAdManagerV2", placement, 0, 0, event, eventParam, params);
    }
    private void clearReferences() {
        activity = null;
        videoAd = null;
    }

    private static void resetInstance(DialogAdManager instance) {
        instance.clearReferences();
    }

    /**
     * This field is static and shared by all instances, so it refers to the most recently shown
     * ad's callback, whatever its code id.
     */
    private static WeakReference<AdCallback> closeCallbackRef;
    private static boolean closed = false;

    /**
     * The reference is dropped whether or not a close was delivered; the closed flag stays set
     * until the next load request.
     */
    public static void notifyCloseOnce() {
        if (closeCallbackRef == null) return;
        AdCallback callback = closeCallbackRef.get();
        if (callback != null && !closed) {
            callback.onClose();
            closed = true;
        }
        closeCallbackRef = null;
    }

    private static boolean isClosed() {
        return closed;
    }

    private static WeakReference<AdCallback> setCloseCallbackRef(WeakReference<AdCallback> closeCallbackRef) {
        DialogAdManager.closeCallbackRef = closeCallbackRef;
        return DialogAdManager.closeCallbackRef;
    }

    private static boolean setClosed(boolean closed) {
        DialogAdManager.closed = closed;
        return DialogAdManager.closed;
    }
}
