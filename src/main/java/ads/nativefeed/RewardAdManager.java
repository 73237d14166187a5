/*
 * Caches one rewarded-video ad per scene in the static slots map. When an interstitial is
 * configured to stand in for rewarded video, it shows whichever of the two has the higher eCPM.
 * AdSlot2.load fills or reuses a slot's ad, and show plays it. Ads that a load replaces are parked
 * in the static rewardAds list until destroyExpired destroys them once they expire. showMixBidding
 * requests both ads, decides after two of three signals (either load returning or a 10-second
 * timeout), shows the winner and destroys the loser.
 */
package ads.nativefeed;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.changliang.xixivideo.R;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.ad.MRewardAdV2;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;

import app.video.main.utils.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RewardAdManager {
    public static Map<String, AdSlot2> slots = new ConcurrentHashMap<>();

    /**
     * A scene's single rewarded-ad cache: the current ad plus the elapsedRealtime at which its
     * load began, which load uses to decide whether to reuse the ad.
     */
    public static class AdSlot2 {
        public String scene;
        public AdController ad;
        public long loadTime = 0;

        public AdSlot2(String scene) {
            this.scene = scene;
        }

        /**
         * Sweeps the shared rewardAds list, dropping null entries and destroying then removing
         * expired ones; the index steps back after each removal so the element that shifts into
         * that slot is not skipped.
         */
        public final void destroyExpired() {
            if (RewardAdManager.getRewardAds() == null || RewardAdManager.getRewardAds().size() == 0)
                return;
            for (int i = 0; i < RewardAdManager.getRewardAds().size(); i++) {
                AdController adController = (AdController) RewardAdManager.getRewardAds().get(i);
                if (adController == null) {
                    RewardAdManager.getRewardAds().remove(i);
                    i--;
                } else if (adController.isExpired()) {
                    Logger.log("xxq", "destroyRewardAdList: 移除");
                    adController.destroy();
                    RewardAdManager.getRewardAds().remove(i);
                    i--;
                }
            }
        }

        public void load(Activity activity, Runnable callback) {
            destroyExpired();
            // 有缓存，不需要新的请求，1小时内有效
            if (ad != null && (ad.isReady() ? (SystemClock.elapsedRealtime() < loadTime + 3600 * 1000) : ((!ad.isExpired() && !ad.isAvailable() && (SystemClock.elapsedRealtime() < loadTime + 60 * 1000))))) {
                if (callback != null)
                    callback.run();
                return;
            }
            // The ad about to be replaced is parked in rewardAds instead of destroyed, leaving
            // destroyExpired to dispose of it once it expires.
            if (ad != null && !RewardAdManager.getRewardAds().contains(ad)) {
                RewardAdManager.getRewardAds().add(ad);
            }

            loadTime = SystemClock.elapsedRealtime();
            if (!Strings.isNullOrEmpty(scene)) {
                ad = new MRewardAdV2(scene);
                // The last argument is false here and true in show; the callback runs on any state
                // change, whether or not the ad loaded.
                ad.load(activity, "", new AdController.AdCallback() {
                    @Override
                    public void onStateChanged(boolean loaded) {
                        if (callback != null)
                            callback.run();
                    }

                    @Override
                    public void onComplete(boolean finish) {

                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                }, false);
            } else {
                ad = null;
                if (callback != null)
                    callback.run();
            }
        }

        public void show(Activity activity, String scene, AdController.AdCallback callback) {
            // An ad that is neither available nor expired is loaded with the caller's scene and
            // callback. Any other ad is destroyed and replaced by a fresh one for this slot's own
            // scene, loaded with an empty scene string.
            if (ad != null && !ad.isAvailable() && !ad.isExpired()) {
                ad.load(activity, scene, callback, true);
            }else{
                if (ad != null) ad.destroy();
                if (!Strings.isNullOrEmpty(this.scene)) {
                    ad = new MRewardAdV2(this.scene);
                    ad.load(activity, "", callback, true);
                }else{
                    // new Handler() binds to the calling thread's Looper, so onComplete(false)
                    // arrives on a later pass of that loop, not inline.
                    new Handler().post(()->{
                        callback.onComplete(false);
                    });
                }
            }
        }

        public String getName() {
            if (ad == null) return null;
            return ad.getAdId();
        }

        /**
         * Returns 0 when the slot holds no ad, so an interstitial with any positive eCPM wins the
         * comparison.
         */
        public float getCpm() {
            if (ad == null) return 0;
            return ad.getPrice();
        }

        public void reset(){
            ad = null;
            loadTime = 0;
        }

        public static AdController getAd(AdSlot2 slot) {
            return slot.ad;
        }
    }

    public static AdSlot2 getSlot(String scene) {
        AdSlot2 slot;
        if (slots == null) {
            slots = new ConcurrentHashMap<>();
        }
        slot = slots.get(scene);
        if (slot == null) {
            slot = new AdSlot2(scene);
            slots.put(scene, slot);
        }
        return slot;
    }

    /**
     * Holds ads displaced by AdSlot2.load until destroyExpired removes them; it is one plain
     * ArrayList shared by every slot.
     */
    public static ArrayList<AdController> rewardAds = new ArrayList<>();
    public static ArrayList getRewardAds() {
        return rewardAds;
    }

    /**
     * Destroys and resets only the slot's current ad; the slot stays in the map, and ads parked in
     * rewardAds are untouched.
     */
    public static void destroySlot(String scene) {
        if (slots == null) return;
        AdSlot2  adSlot = slots.get(scene);
        if (adSlot == null) return;
        if (AdSlot2.getAd(adSlot) != null) { // slot的ad
            AdSlot2.getAd(adSlot).destroy();
            adSlot.reset();
        }
    }

    public static String getSlotName(String scene) {
        return getSlot(scene).getName();
    }

    public static void preload(Activity activity) {
        preloadSlot(activity, AppServer.getConfig(activity).mRewardAd);
    }

    public static void preloadSlot(Activity activity, String slotName) {
        Logger.log("xxq", "RewardAdManagerV2 preload: 预加载激励视频");
        if (!Strings.isNullOrEmpty(AppServer.getConfig(activity).intstAsReward)) {
            DialogAdManager.preload(activity, AppServer.getConfig(activity).intstAsReward);
        }
        getSlot(slotName).load(activity, null);
    }

    public static void show(Activity activity, String scene, AdController.AdCallback callback) {
        showMixBidding(activity, AppServer.getConfig(activity).mRewardAd, scene, callback);
    }

    public static Handler handler;

    /**
     * Without an intstAsReward interstitial configured, this just shows the reward slot; otherwise
     * it runs the eCPM comparison below.
     */
    public static void showMixBidding(Activity activity, String rewardAd, String scene, AdController.AdCallback callback) {
        String intstAsReward = AppServer.getConfig(activity).intstAsReward;
        if (!Strings.isNullOrEmpty(intstAsReward)) {
            // 两路加载都返回（或超时）后比较激励视频与插屏的 eCPM
            Runnable autoMixBidding = new Runnable() {
                // Counts arrivals from three sources: the interstitial preload callback, the
                // reward slot load callback and the 10-second timeout. Only the second arrival
                // decides. Example: interstitial at 2 s (count 1), reward at 3 s (count 2,
                // compare), timeout at 10 s (count 3, ignored).
                public int count = 0;
                public void run() {
                    count++;
                    e.v.a.f_2.c("MixBidding " + count);
                    if (count == 2) {
                        float rewardCpm = getSlot(rewardAd).getCpm();
                        float intstCpm = DialogAdManager.getEcpm2(intstAsReward);
                        Reporter.b("RewardAdManagerV2", "", 0, 0, "load", "MixBidding", ImmutableMap.of("scene", scene, "rewardAd", rewardAd, "intstAd", intstAsReward, "rewardCpm", "" + rewardCpm / 100.0, "intstCpm", "" + intstCpm / 100.0));
                        // Ties go to the interstitial: rewardCpm 1500 and intstCpm 1500 shows the
                        // interstitial, while an intstCpm of 0 always falls back to the rewarded
                        // ad.
                        if (intstCpm > 0 && intstCpm >= rewardCpm) {
                            // Maps interstitial events onto the rewarded callback: a failed load
                            // gives onStateChanged(false) then onComplete(false), onEcpm goes to
                            // onDismiss, and onShow goes to onAdClicked.
                            DialogAdManager.showAdWithCallback(activity, scene, intstAsReward, new DialogAdManager.AdCallback() {
                                // Set by onShow; onClose calls onComplete(false) while it is empty
                                // and onError with the network name once something was shown.
                                public String shownAd = "";

                                @Override
                                public void onLoadResult(boolean ready) {
                                    if (callback != null) {
                                        if (ready) callback.onStateChanged(ready);
                                        else {
                                            callback.onStateChanged(false);
                                            callback.onComplete(false);
                                        }
                                    }
                                }

                                @Override
                                public void onEcpm(String ecpm) {
                                    if (callback != null) callback.onDismiss(ecpm);
                                }

                                @Override
                                public void onClose() {
                                    if (callback != null) {
                                        callback.onClose();
                                        if (Strings.isNullOrEmpty(shownAd)) callback.onComplete(false);
                                        else callback.onError(shownAd);
                                    }
                                }

                                @Override
                                public void onShow(String network) {
                                    shownAd = network;
                                    if (callback != null) callback.onAdClicked();
                                }
                            });
                            // The losing rewarded ad is destroyed and the slot reset, so the next
                            // load makes a new request.
                            destroySlot(rewardAd);
                        }else {
                            getSlot(rewardAd).show(activity, scene, callback);
                            DialogAdManager.destroyAd(intstAsReward);
                        }
                    }
                }
            } ;

            // Created on the first thread that runs a mixed bid and reused afterwards, so the
            // timeout always posts to that thread's Looper.
            if (handler == null) handler = new Handler();
            DialogAdManager.preloadWithCallback(activity, intstAsReward, loaded -> {
                if (autoMixBidding != null) autoMixBidding.run();
            });
            // If the slot reuses a cached ad, load runs autoMixBidding synchronously, so this can
            // be the first or the second arrival.
            getSlot(rewardAd).load(activity, autoMixBidding);
            handler.postDelayed(autoMixBidding, 10000);
        } else {
            getSlot(rewardAd).show(activity, scene, callback);
        }
    }

    public static Toast showToast(Activity activity) {
        return showToastWithText(activity, "");
    }

    /**
     * Inflates the reward toast layout and sets its text from HTML only when text is non-empty. It
     * then shows the toast centered for the long duration and returns it so the caller can cancel
     * it.
     */
    public static Toast showToastWithText(Activity activity, String text) {
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_video_toast, null);
        TextView textView = view.findViewById(butterknife.R.id.text);
        if (!Strings.isNullOrEmpty(text)) {
            textView.setText(Html.fromHtml(text));
        }
        Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }
}
