/*
 * Opens a Baidu drama detail screen for a DramaItem and reacts to that screen's player events.
 * While an episode plays, a one-second timer records its progress. Once 30 seconds or less remain,
 * an ad preload is started, at most once per episode. Callbacks also handle likes and the unlock
 * dialog. playDrama must run first, because the callbacks read the drama, scene and player fields
 * it sets or resets. Separately, loadDramaInfo fills lists of "tt" and "ks" DramaItems from their
 * SDKs, and DramaLoadCounter waits for every request before filtering and returning the list.
 */
package app.drama.baidu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.cpu.api.CPUAdType;
import com.baidu.mobads.cpu.api.CPUDramaCommonActivity;
import com.baidu.mobads.cpu.api.CPUDramaDetailConfig;
import com.baidu.mobads.cpu.api.CPUDramaListener;
import com.baidu.mobads.cpu.api.CPUDramaRequestParams;
import com.baidu.mobads.cpu.api.CPUDramaResponse;
import com.baidu.mobads.cpu.api.CPUDramaRewardCallback;
import com.baidu.mobads.cpu.api.CPUManager;
import com.baidu.mobads.cpu.internal.DialogCallBack;
import com.baidu.mobads.cpu.internal.j.a_2;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.changliang.xixivideo.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsTubePage;
import com.kwad.sdk.api.tube.KSTubeChannelData;
import com.kwad.sdk.api.tube.KSTubeParam;
import com.kwad.sdk.api.tube.request.KSTubeLoadListener;
import com.kwad.sdk.api.tube.request.KSTubeResult;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.RewardMainCoverView;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;

import app.video.core.AppConstants;
import app.video.core.ResultCallback;
import ads.nativefeed.DialogAdManager;
import ads.nativefeed.RewardAdManager;
import app.video.core.report.AdEventLogger;
import app.video.core.util.AppActivityManager;
import app.video.core.util.AppInfo;
import app.video.core.util.AppInfoProvider;
import app.video.core.util.ApiFactory;
import app.video.core.util.DisposableHost;
import app.video.core.util.DisposableUtils;
import app.video.core.util.Logger;
import app.video.core.util.ReflectUtils;
import app.video.core.util.ViewUtils;
import e.l.b.a.w;
import e.l.b.b.q0;
import e.l.b.e.g_2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own DisposableHost, so the progress timer is added to and removed from the lazily
 * created compositeDisposable through DisposableUtils.
 */
public class BaiduDramaController implements DisposableHost {
    /**
     * Static, so it is shared by every instance and overwritten by each playDrama call.
     */
    public static String playScene;
    /**
     * Set by playDrama even when the item is null; most listener callbacks return early while this
     * is null.
     */
    public DramaItem drama;
    // 记录百度短剧播放进度相关 处理预加载广告
    public a_2 baiduPlayer;
    /**
     * The running one-second progress timer; startProgressTimer replaces it and
     * cancelProgressTimer sets it back to null.
     */
    public Disposable progressDisposable;
    /**
     * Maps an episode number to "durationSeconds@positionSeconds", e.g. 3 -> "125@96"; playDrama
     * drops it and recordProgress recreates it.
     */
    public HashMap<Integer, String> progressMap;
    /**
     * Cleared on each play start and on completion, so replaying an episode can preload again.
     */
    public HashSet<Integer> exposedEpisodes; // 当前集是否已进行预加载广告

    /**
     * Copied from the item in playDrama and sent as the refer field of unlock requests.
     */
    public String scene;
    public CompositeDisposable compositeDisposable;

    // 预加载广告位
    public String preloadAd;
    /**
     * 0, the default until applyUnlock runs, selects the reward preload path in showPreloadAd; any
     * other value selects the dialog path.
     */
    public int preloadAdType; // 广告位样式
    /**
     * Cached by getOrCreateKsTubePage; loadKsTubePage builds its own page and does not store it
     * here.
     */
    public KsTubePage ksTubePage;

    /**
     * Passes the event, source and map to Reporter.b under the tag "BaiduDramaPlayerActivity"; the
     * map may be null because buildReportParams returns null when data or drama is missing.
     */
    public void reportBaiduLog(String event, String source, Map<String, String> map) {
        Reporter.b("BaiduDramaPlayerActivity", "", 0, AppInfoProvider.getInfo(), event, source, map);
    }

    /**
     * Same as reportBaiduLog but under the tag "DramaLoader"; used for SDK load errors and misses
     * in loadDramaInfo.
     */
    public final void reportDramaLog(String event, String source, Map<String, String> map) {
        Reporter.b("DramaLoader", "", 0L, AppInfoProvider.getInfo(), event, source, map);
    }

    // 播放剧集
    public void playDrama(Context context, DramaItem item, String scene) {
        // Assigned before the null check, so a null item also clears the previous drama and turns
        // most callbacks into no-ops.
        drama = item;
        playScene = scene;
        if (item == null) return;
        // The id must be "contentId@subVideoId". "abc@xyz" splits to two parts, but "a@b@c" gives
        // three and "abc@" gives one (split drops trailing empty strings), so both are rejected.
        if (TextUtils.isEmpty(item.id) || !item.id.contains("@")) {
            return;
        }
        String[] ids = item.id.split("@");
        if (ids == null || ids.length != 2) {
            return;
        }
        // Drops progress recorded for the previous drama, so its episode numbers are not reported
        // against this one.
        if (progressMap != null) {
            progressMap.clear();
            progressMap = null;
        }
        // Stops any timer left from an earlier playback before the new screen opens.
        cancelProgressTimer();
        // A response saved by onVideoPlay for this content id is reused, so playback resumes at
        // the saved episode; otherwise one is built from the item.
        CPUDramaResponse data = DramaCache.getBaiduDrama(ids[0]);
        if (data == null) {
            data = new CPUDramaResponse();
            data.setTabs(new ArrayList<>());
            // 设置总集数
            data.setTotal(item.totalOfEpisodes);
            // 设置contentId
            data.setContentId(ids[0]);
            // 设置videoSubId
            data.setSubVideoId(ids[1]);
            // An item with current 0 or below starts at episode 1.
            data.setCurrent(item.current);
            if (data.getCurrent() <= 0) {
                data.setCurrent(1);
            }
            data.setCoverImageUrl(item.coverImgUrl);
            data.setTitle(item.title);
            data.setRepresent(2);
        }
        Logger.debug("xxq", "playBaiduDrama: 跳转前确认下 videoSubId = " + data.getDramaSubVideoId() + " 位置 = " + data.getCurrent());
        // The listener is built fresh on each call, but it closes over this controller's fields.
        CPUManager cpuManager = new CPUManager(context);
        this.scene = item.scene;
        cpuManager.showDramaDetailActivity(buildRequestParams(), data, createPlayerListener());
    }

    public CPUDramaRequestParams buildRequestParams() {
        // Allows one free episode, and each unlock opens one more.
        CPUDramaDetailConfig config = new CPUDramaDetailConfig().setFreeCount(1).setUnLockCount(1);
        return new CPUDramaRequestParams.Builder()
                .setAppSid("YOUR_BAIDU_APP_SID")
                .setSubChannelId("YOUR_SUB_CHANNEL_ID")
                .setCustomUserId(AppInfo.getUserId(Application.get()))
                .setDetailConfig(config)
                .build();
    }

    /**
     * The local liked flag is changed before the request, and both callbacks are empty, so the
     * request's outcome does not change the local flag.
     */
    public final void onUnlike(String contentId, String videoId) {
        Logger.debug("xxq", "onUnlike: position = " + videoId);
        if (drama == null) return;
        DramaLikeStore.setLiked(contentId, videoId, false);
        ApiFactory.getInstance().create(com.obbevel.mygold.service.ReadTimerBackend.class).unLike("baidu", contentId, videoId, drama.title).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> result) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Mirror of onUnlike: marks the episode liked locally and sends the like request, ignoring its
     * result.
     */
    public final void onLike(String contentId, String videoId) {
        if (drama == null) return;
        Logger.debug("xxq", "onLike: position = " + videoId);
        DramaLikeStore.setLiked(contentId, videoId, true);
        ApiFactory.getInstance().create(com.obbevel.mygold.service.ReadTimerBackend.class).like("baidu", contentId, videoId, drama.title).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> result) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Emits after one second and then every second. Ticks are delivered on the Android main
     * thread, where the player is read. This method only overwrites progressDisposable;
     * onVideoPlay cancels any running timer before calling it.
     */
    public final void startProgressTimer(CPUDramaResponse util) {
        progressDisposable = Observable
                .interval(1, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((o) -> onProgressTick(util, o));
        addDispose(progressDisposable);
    }

    /**
     * Stops its own timer once the player reference is gone, which onVideoPause and
     * onVideoCompletion cause by nulling it.
     */
    private void onProgressTick(CPUDramaResponse util, Long timer) throws Exception {
        if (baiduPlayer == null) {
            cancelProgressTimer();
            return;
        }
        recordProgress(util);
    }

    /**
     * Removes the disposable from the host before forgetting it; the field may already be null
     * here.
     */
    public final void cancelProgressTimer() {
        removeDispose(progressDisposable);
        progressDisposable = null;
    }

    /**
     * Builds the listener the Baidu detail screen calls; its callbacks share and reset the player,
     * timer and exposure state of this controller.
     */
    public final CPUDramaListener createPlayerListener() {
        return new CPUDramaListener() {
            @Override
            public void onDramaTabListLoaded() {

            }

            @Override
            public CPUDramaResponse handleVideoContinuation(CPUDramaResponse util) {
                return null;
            }

            @Override
            public void onContentFailed(int i, String s) {
                // Error code and message are sent as strings under keys "i" and "s".
                HashMap map = new HashMap();
                map.put("i", i + "");
                map.put("s", s);
                reportBaiduLog("onContentFailed", "drama", map);
                Logger.debug("xxq", "百度短剧 onContentFailed: i = " + i + " s = " + s);
            }

            @Override
            public void onVideCompletion(CPUDramaResponse util) {
                // Logged before the drama check; duration and progress come from the progressMap
                // entry for the finished episode, if one was recorded.
                reportBaiduLog("stopplay", "drama", buildReportParams(util));
                if (drama == null) return;
                // Both callbacks run the same Reporter.c and reportCompletion steps, so they
                // happen whether or not the request succeeds.
                ApiFactory.getInstance().create(com.obbevel.mygold.service.ReadTimerBackend.class).dramaVideoCompleted(drama.src, drama.id, util.getCurrent(), util.getTotal(), drama.title, drama.classifyId, "player", drama.scene).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> result) {
                        Reporter.c();
                        AdEventLogger.reportCompletion(AppActivityManager.getInstance().getTopActivity());
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Reporter.c();
                        AdEventLogger.reportCompletion(AppActivityManager.getInstance().getTopActivity());
                    }
                });
                // After completion, the player is dropped and the timer stopped, and the exposure
                // set is cleared, so the next episode can trigger its own preload.
                baiduPlayer = null;
                cancelProgressTimer();
                clearExposedEpisodes();
            }

            @Override
            public void onVideoContinue(CPUDramaResponse util) {
                // Finds the visible player again after a pause; without a player no timer is
                // started and nothing is recorded.
                refreshCurrentPlayer();
                if (baiduPlayer != null) {
                    startProgressTimer(util);
                }
            }

            @Override
            public void onVideoPause(CPUDramaResponse util) {
                // The player reference is dropped so onProgressTick cannot read it;
                // onVideoContinue finds it again.
                cancelProgressTimer();
                baiduPlayer = null;
            }

            @Override
            public void onVideoPlay(CPUDramaResponse util) {
                // Resets all per-episode state first, so a player or exposure mark from the
                // previous episode is never reused, then looks up the player now on screen.
                cancelProgressTimer();
                clearExposedEpisodes();
                baiduPlayer = null;
                refreshCurrentPlayer();
                if (baiduPlayer != null) {
                    startProgressTimer(util);
                }
                if (util != null) {
                    // Saving the response lets a later playDrama with the same content id resume
                    // here.
                    reportBaiduLog("view", "drama", buildReportParams(util));
                    DramaCache.saveBaiduDrama(util);
                }
            }

            @Override
            public void onVideoCollect(CPUDramaResponse util) {
                if (util == null || drama == null) return;
                // Toggles the like for this episode, keyed by the full drama id (e.g. "abc@xyz")
                // and the episode number as text (e.g. "3").
                boolean b = DramaLikeStore.isLiked(drama.id, "" + util.getCurrent());
                if (b) {
                    onUnlike(drama.id, "" + util.getCurrent());
                } else {
                    onLike(drama.id, "" + util.getCurrent());
                }
            }

            @Override
            public void onFragmentShow() {

            }

            @Override
            public void onADExposed(CPUAdType adType) {

            }

            @Override
            public void onADExposureFailed(CPUAdType cpuAdType) {

            }

            @Override
            public void onAdClick(CPUAdType cpuAdType) {

            }

            // 自定义解锁弹窗
            @Override
            public void showRewardAdDialog(CPUDramaResponse cpuDramaResponse, DialogCallBack dialogCallBack) {
                // Returns without touching dialogCallBack unless Baidu's detail activity is on
                // top; the same happens when the drama or the cover view is missing.
                if (!(AppActivityManager.getInstance().getTopActivity() instanceof CPUDramaCommonActivity)) {
                    return;
                }
                RewardMainCoverView rewardMainCoverView = AppActivityManager.getInstance().getTopActivity().findViewById(R.id.reward_main_cover_view);
                if (drama == null) return;
                if (rewardMainCoverView == null) return;

                com.obbevel.mygold.service.ReadTimerBackend.UnlockDramaReq req = new com.obbevel.mygold.service.ReadTimerBackend.UnlockDramaReq();
                req.dramaId = drama.id;
                req.dramaPos = cpuDramaResponse.getCurrent() + ""; // 当前集数
                // Removes the trailing episode label. For "某剧第12集", the text is cut at the last
                // "第", leaving "某剧"; a title ending in "集" with no "第" is left as is.
                req.name = cpuDramaResponse.getDramaTitle(); // 这是第x集 cut "集" 和 "第"
                if (!TextUtils.isEmpty(req.name)) {
                    if (req.name.endsWith("集") && req.name.lastIndexOf("第") >= 0) {
                        req.name = req.name.substring(0, req.name.lastIndexOf("第"));
                    }
                }
                req.image = cpuDramaResponse.getDramaCoverImage();
                req.dramaSrc = "baidu";
                req.refer = scene;
                // The first callback stores the preload ad settings from the unlock response. The
                // second turns the boolean result into onAdComplete for true or onDismiss for
                // false, and is ignored when dialogCallBack is null.
                rewardMainCoverView.requestUnlock(req,
                        (res) -> {
                            applyUnlock(res);
                        },
                        (isUnlock) -> {
                            if (dialogCallBack != null) {
                                Logger.debug("xxq", "showRewardAdDialog: unlock = " + isUnlock);
                                if (isUnlock) {
                                    dialogCallBack.onAdComplete();
                                } else {
                                    dialogCallBack.onDismiss();
                                }
                            }
                        });
            }

            @Override
            public void showRewardAd(CPUDramaResponse cpuDramaResponse, CPUDramaRewardCallback cpuDramaRewardCallback) {

            }
        };
    }

    /**
     * Overwrites both preload settings each time; res must not be null.
     */
    public final void applyUnlock(com.obbevel.mygold.message.DramaUnlockMessage res) {
        this.preloadAd = res.preloadAd;
        this.preloadAdType = res.preloadAdType;
    }

    // 记录进度 处理预加载广告
    public final void recordProgress(CPUDramaResponse response) {
        // Records nothing until refreshCurrentPlayer has found a player whose a_5 is set.
        if (baiduPlayer == null) return;
        if (baiduPlayer.a_5 == null) return;
        if (response == null) return;
        if (progressMap == null) {
            progressMap = new HashMap<>();
        }
        int cur = response.getCurrent();
        // Integer division gives whole seconds. A duration of 125400 ms and a position of 96000 ms
        // give 125 and 96, stored as "125@96". Since 125 - 96 = 29 ≤ 30, the preload runs once for
        // this episode.
        int total = baiduPlayer.getDuration() / 1000;
        int last = baiduPlayer.getCurrentPosition() / 1000;
        progressMap.put(cur, total + "@" + last);
        if (this.exposedEpisodes == null) {
            this.exposedEpisodes = new HashSet<>();
        }
        if (total - last <= 30) {
            // Marking the episode after the first preload stops the later ticks in the last 30
            // seconds from preloading again.
            if (!this.exposedEpisodes.contains(cur)) {
                showPreloadAd();
                this.exposedEpisodes.add(cur);
            }
        }
    }

    // 清除当前集是否已经请求预加载广告
    public final void clearExposedEpisodes() {
        // Safe to call before any progress has been recorded, since the set is created lazily.
        if (this.exposedEpisodes != null) {
            this.exposedEpisodes.clear();
        }
    }

    /**
     * Returns null when the response or drama is missing. Both scene and refer carry drama.scene.
     * Duration and progress are added only when progressMap holds a "duration@position" entry for
     * this episode, e.g. "125@96" gives duration 125 and progress 96.
     */
    public final Map<String, String> buildReportParams(CPUDramaResponse data) {
        if (data == null) return null;
        if (drama == null) return null;
        Map<String, String> map = new HashMap();
        map.put("id", drama.id);
        map.put("title", drama.title);
        map.put("pos", "" + data.getCurrent());
        map.put("src", drama.src);
        map.put("scene", drama.scene);
        map.put("total", (data == null ? "" : ("" + data.getTotal())));
        map.put("refer", drama.scene);
        if (progressMap != null) {
            if (progressMap.containsKey(data.getCurrent())) {
                String ret = progressMap.get(data.getCurrent());
                if (!TextUtils.isEmpty(ret) && ret.contains("@")) {
                    String[] rets = ret.split("@");
                    map.put("progress", rets[1]);
                    map.put("duration", rets[0]);
                }
            }
        }
        return map;
    }

    @Override
    public void addDispose(Disposable disposable) {
        // Adds to this host's composite through DisposableUtils; removeDispose removes from the
        // same composite.
        DisposableUtils.add(this, disposable);
    }

    @Override
    public void removeDispose(Disposable disposable) {
        DisposableUtils.remove(this, disposable);
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        // Lazy creation means callers never receive null.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    // 刷新当前可见的百度视频播放器
    public final void refreshCurrentPlayer() {
        // Walks the top detail activity by reflection: its mDramaActivity field, then the
        // RecyclerView in m.k, then the holder at the first visible position. For a k_2 holder,
        // its field c becomes baiduPlayer.
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity instanceof CPUDramaCommonActivity) {
            // A failed reflection lookup is swallowed and leaves baiduPlayer as it was, which
            // after onVideoPlay or onVideoPause is null.
            try {
                com.baidu.mobads.cpu.internal.q.d_2 dramaActivity = (com.baidu.mobads.cpu.internal.q.d_2) ReflectUtils.from(activity).field("mDramaActivity").get();
                if (dramaActivity != null) {
                    RecyclerView mRecyclerView = dramaActivity.m.k;
                    if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            if (holder instanceof com.baidu.mobads.cpu.internal.q.k_2) {
                                baiduPlayer = ((com.baidu.mobads.cpu.internal.q.k_2) holder).c;
                                if (baiduPlayer != null) {
                                    ViewUtils.scrollTo(baiduPlayer.i, 0, 0);
                                }
                            }
                        }
                    }
                }
            } catch (ReflectUtils.ReflectException re) {

            }
        }
    }

    /**
     * Fills the given items in place from the SDKs and hands the same list, after filtering, to
     * the callback. A null or empty list gives the callback null.
     */
    public void loadDramaInfo(List<DramaItem> dramas, ResultCallback<List<DramaItem>> callback) {
        if (dramas == null || dramas.size() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        // 只有 tt 和 ks 来源的短剧才会去 sdk 加载
        final Map<Long, DramaItem> itemsById = new HashMap<>();
        final List<Long> ttIds = new LinkedList<>();
        final List<Long> ksIds = new LinkedList<>();
        int count = 0;
        for (int i = 0; i < dramas.size(); i++) {
            DramaItem item = dramas.get(i);
            if (TextUtils.equals("tt", item.src) || TextUtils.equals("ks", item.src)) {
                // Items for which g_2.d returns null get no request and stay unflagged, so the
                // filter drops them unless they have a non-empty list.
                Long thirdId = g_2.d(item.id);
                if (thirdId != null) {
                    if (TextUtils.equals("tt", item.src)) {
                        ttIds.add(thirdId);
                    } else if (TextUtils.equals("ks", item.src)) {
                        ksIds.add(thirdId);
                    }
                    itemsById.put(thirdId, item);
                }
            }
        }
        // count is the number of SDK requests to wait for: 0, 1 or 2.
        if (ttIds.size() > 0) {
            count++;
        }
        if (ksIds.size() > 0) {
            count++;
        }
        // 等待 sdk 加载完成 回调
        DramaLoadCounter counter = new DramaLoadCounter(count, dramas, callback);
        // With nothing to request, the single tryFinish call finds pendingCount already 0 and goes
        // straight to filtering.
        if (count == 0) {
            counter.tryFinish();
            return;
        }
        // 请求 tt 短剧
        if (ttIds.size() > 0) {
            if (DJXSdk.isStartSuccess()) {
                DJXSdk.service().requestDrama(ttIds, new IDJXService.IDJXDramaCallback() {
                    @Override
                    public void onError(int errorcode, String message) {
                        reportDramaLog("onError", "requestDrama", q0.of(
                                "code", errorcode + "",
                                "error", message + ""
                        ));
                        counter.tryFinish();
                    }

                    @Override
                    public void onSuccess(List<? extends DJXDrama> list, Map<String, Object> map) {
                        // Copies the SDK fields into the matching item and removes its id from
                        // ttIds, so the ids left in ttIds are the ones the SDK did not return.
                        for (DJXDrama item : list) {
                            if (itemsById != null && itemsById.containsKey(item.id)) {
                                DramaItem dramaItem = itemsById.get(item.id);
                                dramaItem.title = item.title;
                                dramaItem.introduce = item.desc;
                                dramaItem.pos = item.index;
                                dramaItem.coverImgUrl = item.coverImage;
                                dramaItem.status = item.status;
                                dramaItem.totalOfEpisodes = item.total;
                                dramaItem.type = item.type;
                                dramaItem.scriptName = item.scriptName;
                                dramaItem.scriptAuthor = item.scriptAuthor;
                                dramaItem.hasLoadSuccessFromSdk = true;
                                if (ttIds != null && ttIds.size() > 0) {
                                    // Passing a Long selects List.remove(Object); a plain int
                                    // would remove by index instead.
                                    ttIds.remove(Long.valueOf(item.id));
                                }
                            }
                        }
                        // 打印上报下哪些短剧没有搜到
                        if (ttIds != null && ttIds.size() > 0) {
                            // Each leftover id is logged as a miss with the item's fields.
                            for (Long missId : ttIds) {
                                DramaItem missItem = itemsById.get(missId);
                                if (missItem != null) {
                                    reportDramaLog("tt", "missDrama", missItem.toMap());
                                }
                            }
                        }
                        counter.tryFinish();
                    }
                });
            } else {
                Logger.debug("xxq", "getDramasById: tt 还没有初始化成功");
                counter.tryFinish();
            }
        }
        // 请求 ks 短剧
        if (ksIds.size() > 0) {
            // The page is cached and reused across calls; it is null when no drama id is
            // configured, and the counter is then released at once.
            KsTubePage ksTubePage = getOrCreateKsTubePage();
            if (ksTubePage != null) {
                ksTubePage.requestTube(ksIds, new KSTubeLoadListener() {
                    @Override
                    public void onError(int errorcode, String message) {
                        reportDramaLog("onError", "requestTube", q0.of(
                                "code", errorcode + "",
                                "error", message + ""
                        ));
                        counter.tryFinish();
                    }

                    @Override
                    public void onSuccess(KSTubeResult result) {
                        // A null or empty result skips both filling and miss logging, so every ks
                        // item stays unflagged and the filter drops it.
                        if (result != null && result.tubeList != null && !result.tubeList.isEmpty()) {
                            for (KSTubeChannelData item : result.tubeList) {
                                if (itemsById != null && itemsById.containsKey(item.getTubeId())) {
                                    DramaItem dramaItem = itemsById.get(item.getTubeId());
                                    dramaItem.title = item.getTubeName();
                                    dramaItem.introduce = "";
                                    dramaItem.coverImgUrl = item.getCoverUrl();
                                    // Finished dramas are given status 0 and ongoing ones 1.
                                    dramaItem.status = item.isFinished() ? 0 : 1;
                                    dramaItem.totalOfEpisodes = item.getTotalEpisodeCount();
                                    dramaItem.type = item.getSecondChannelName();
                                    dramaItem.scriptName = "";
                                    dramaItem.scriptAuthor = item.getAuthorName();
                                    dramaItem.scriptAuthorId = item.getAuthorId();
                                    dramaItem.hasLoadSuccessFromSdk = true;
                                    if (ksIds != null && ksIds.size() > 0) {
                                        ksIds.remove(Long.valueOf(item.getTubeId()));
                                    }
                                }
                            }
                            // 打印上报下哪些短剧没有搜到
                            if (ksIds != null && ksIds.size() > 0) {
                                // Unboxed here; get boxes missId back to a Long, so it still
                                // matches the map keys.
                                for (long missId : ksIds) {
                                    DramaItem missItem = itemsById.get(missId);
                                    if (missItem != null) {
                                        reportDramaLog("ks", "missDrama", missItem.toMap());
                                    }
                                }
                            }
                        }
                        counter.tryFinish();
                    }
                });
            } else {
                counter.tryFinish();
            }
        }
    }

    /**
     * Builds the page only once. When getKsDramaId returns 0, null is returned and nothing is
     * cached, so a later call tries again.
     */
    public KsTubePage getOrCreateKsTubePage() {
        if (ksTubePage == null) {
            long tubeId = getKsDramaId(Application.get().getApplicationContext());
            if (tubeId == 0) return null;
            KsScene scene = new KsScene.Builder(tubeId).build();
            // 参数封装
            KSTubeParam tubeParam = KSTubeParam.obtain()
                    .setFreeEpisodeCount(1)
                    .setDisableUnLockTipDialog(true)
                    .setShowTitleBar(false)
                    .setUnlockEpisodeCount(1)
                    .setHideDetailTitleBar(true)
                    .setDisableShowTubePanelEntry(true);
            ksTubePage = KsAdSDK.getLoadManager().loadTubePage(scene, tubeParam);
        }
        return ksTubePage;
    }

    /**
     * Builds a new page on every call, in detail mode with the bottom title and description
     * hidden, and does not cache it. The callback gets null on error and is never called when the
     * id is 0 or no page is created.
     */
    public KsTubePage loadKsTubePage(List<Long> ksDramaIds, ResultCallback<KSTubeResult> callback) {
        long tubeId = getKsDramaId(Application.get().getApplicationContext());
        if (tubeId == 0) return null;
        KsScene scene = new KsScene.Builder(tubeId).build();
        // 参数封装
        KSTubeParam tubeParam = KSTubeParam.obtain()
                .setFreeEpisodeCount(1)
                .setDisableUnLockTipDialog(true)
                .setShowTitleBar(false)
                .setUnlockEpisodeCount(1)
                .setHideDetailTitleBar(true)
                .setDetailPageMode(1)
                .setHideDetailBottomDesc(true)
                .setHideDetailBottomTitle(true)
                .setDisableShowTubePanelEntry(true);
        KsTubePage ksTubePage = KsAdSDK.getLoadManager().loadTubePage(scene, tubeParam);
        if (ksTubePage != null) {
            ksTubePage.requestTube(ksDramaIds, new KSTubeLoadListener() {
                @Override
                public void onError(int errorcode, String message) {
                    reportDramaLog("onError", "requestTube", q0.of(
                            "code", errorcode + "",
                            "error", message + ""
                    ));
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onSuccess(KSTubeResult result) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }
        return ksTubePage;
    }

    // 获取 快手短剧 id
    public long getKsDramaId(Context context) {
        // The configured value is parsed only when w.a(ks) is false; a parsed 0, or a skipped
        // parse, falls back to AppConstants.DEFAULT_KS_DRAMA_ID.
        String ks = AppServer.getConfig(context).ksDramaId;
        long ksDramaId = 0;
        if (!w.a(ks)) {
            ksDramaId = Long.parseLong(AppServer.getConfig(context).ksDramaId);
        }
        if (ksDramaId == 0) {
            ksDramaId = AppConstants.DEFAULT_KS_DRAMA_ID;
        }
        return ksDramaId;
    }

    public final void showPreloadAd() {
        // For type 0, an empty slot uses the default reward preload and a non-empty slot preloads
        // that slot. For any other type, a dialog ad is preloaded only when a slot is set;
        // otherwise nothing happens.
        if (this.preloadAdType == 0) {
            if (TextUtils.isEmpty(this.preloadAd)) {
                RewardAdManager.preload(AppActivityManager.getInstance().getTopActivity());
            } else {
                RewardAdManager.preloadSlot(AppActivityManager.getInstance().getTopActivity(), this.preloadAd);
            }
        } else {
            if (!TextUtils.isEmpty(this.preloadAd)) {
                DialogAdManager.preload(AppActivityManager.getInstance().getTopActivity(), this.preloadAd);
            }
        }
    }

    /**
     * Counts the outstanding SDK requests for one loadDramaInfo call and delivers the filtered
     * list when the count reaches zero.
     */
    public static class DramaLoadCounter {
        public int pendingCount;
        public List<DramaItem> dramas;
        public ResultCallback<List<DramaItem>> callback;

        public DramaLoadCounter(int pendingCount, List<DramaItem> dramas, ResultCallback<List<DramaItem>> callback) {
            this.pendingCount = pendingCount;
            this.dramas = dramas;
            this.callback = callback;
        }

        /**
         * The count never drops below zero. Every call made at zero filters and calls back again,
         * so callers must call this exactly count times, or once when count is 0.
         */
        public void tryFinish() {
            if (this.pendingCount > 0) {
                this.pendingCount = this.pendingCount - 1;
            }
            if (this.pendingCount == 0) {
                // An empty or null list yields a new empty list here, not null.
                if (this.dramas == null || this.dramas.size() == 0) {
                    if (this.callback != null) {
                        this.callback.onResult(new ArrayList<>());
                    }
                    return;
                }
                int size = this.dramas.size();
                // 移除掉 信息不完整的
                for (int i = 0; i < size; i++) {
                    DramaItem item = this.dramas.get(i);
                    // Items that already have a non-empty list are kept without any further
                    // checks.
                    if (item.list != null && item.list.size() > 0) {
                        continue;
                    }
                    // && binds tighter than ||. An item is removed if its src, id or cover is
                    // empty, or if it is a "tt" or "ks" item that was not filled from its SDK.
                    if (TextUtils.isEmpty(item.src) || TextUtils.isEmpty(item.id) || TextUtils.isEmpty(item.coverImgUrl)
                            || (TextUtils.equals(item.src, "tt") || TextUtils.equals(item.src, "ks"))
                                && item.hasLoadSuccessFromSdk == false) {
                        this.dramas.remove(i);
                        size--;
                        i--;
                    }
                }
                if (this.callback != null) {
                    // The callback receives the caller's own list, now changed in place.
                    this.callback.onResult(dramas);
                }
            }
        }
    }
}
