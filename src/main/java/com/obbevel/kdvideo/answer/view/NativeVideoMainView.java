/*
 * Hosts a vertically paged, full-screen video feed inside a pull-to-refresh layout and manages its
 * data, playback and reward ads. loadFeeds fetches a page, and handleFeeds either replaces the
 * list (after resetFeedLoad sets needReload) or appends it. It then wraps each FeedVideoItem as an
 * AnswerVideoItem of type 1 (video) or 2 ("ad"). When scrolling settles on a video, playVideoView
 * makes it current, plays it and preloads the next item. A play result can record a reward ad
 * code, which showPendingAds later turns into a reward or inner ad. Showing either ad clears its
 * pending state and hides the ad icons.
 */
package com.obbevel.kdvideo.answer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pangrowth.empay.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.obbevel.kdvideo.answer.model.AnswerQuestionsResultModel;
import com.obbevel.kdvideo.answer.model.AnswerVideoListModel;
import com.obbevel.kdvideo.answer.model.FeedVideoItem;
import com.obbevel.kdvideo.answer.model.GuideScrollVideoEvent;
import com.obbevel.kdvideo.video.DrawVideoAdapter;
import com.obbevel.kdvideo.video.model.AnswerVideoItem;
import com.obbevel.mygold.service.AdServiceBackend;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ViewPagerLayoutManager;

import e.core.answer.api.AnswerApi;
import e.core.answer.player.VideoPlayListener;
import e.core.answer.text.TextBuilder;
import ads.nativefeed.AdController;
import ads.nativefeed.DialogAdManager;
import ads.nativefeed.RewardAdManager;
import e.core.main.preload.VideoPreloader;
import e.core.main.stats.AdEventLogger;
import e.core.main.util.ApiCallback;
import e.core.main.util.ApiFactory;
import e.core.main.util.AppInfo;
import e.core.main.util.ToastUtils;
import e.core.main.util.thread.MainThreadHandler;
import e.l.b.a.w;
import e.n.a.j_2;
import e.v.a.f_2;

import j.a.a.c_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class NativeVideoMainView extends SmartRefreshLayout {
    /**
     * 2 is the default source checked by isDefaultSource; the setVideoSource* methods switch it to
     * 1, 0 or 3 and resetVideoSource restores 2.
     */
    public int videoSource = 2;
    public String sourceUid;
    public String sourceGid;
    /**
     * Set from a play result in playVideoView and cleared to null by showRewardAd;
     * buildVideoItems, playVideoView and showPendingAds decide on ad icons and reward ads from it.
     */
    public String rewardAdCode;
    public String rewardAdNotice = "";
    public String adScene = "";
    public boolean innerAdPending;
    public String innerAdCode;
    public String innerAdNotice = "";
    public Handler handler;
    public RecyclerView recyclerView;
    public ViewPagerLayoutManager layoutManager;
    public DrawVideoAdapter drawAdapter;
    /**
     * 1 after a forward scroll, 2 after a backward one.
     */
    public int scrollDirection = 1;
    /**
     * Starts at 0, so the scroll listener never fires for item 0 until another item has been
     * reached.
     */
    public int lastPosition = 0;
    public AnswerVideoView currentVideoView;
    /**
     * 1 once an AnswerVideoView is current; resumePlay only plays when it is 1.
     */
    public int selectItemType = 0;
    public ArrayList<AnswerVideoItem> videoItems = new ArrayList<>();
    /**
     * Non-null while a feed request is in flight; loadFeeds uses it to avoid overlapping requests.
     */
    public Call feedCall;
    public boolean guideShown;
    public boolean refreshing = false;
    public boolean needReload = false;
    public int feedCount = 0;
    public boolean needLogin;
    public boolean feedReloaded = false;
    public boolean firstPageLoad = true;

    public NativeVideoMainView(Context context) {
        this(context, null);
    }

    public NativeVideoMainView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public final void initViews(Context context) {
        setDefaultRefreshHeaderCreator((context1, layout) -> {
            layout.a(R.color.black, android.R.color.white);
            return new ClassicsHeader(context1);
        });
        setDefaultRefreshFooterCreator((context1, layout) -> new ClassicsFooter(context1).t(20.0F));

        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.black));
        addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));

        handler = MainThreadHandler.getHandler();
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layoutManager = new ViewPagerLayoutManager(getContext(), RecyclerView.VERTICAL);
        // needLogin is still false here; setNeedLogin pushes later values to the adapter.
        drawAdapter = new DrawVideoAdapter(getContext(), this, videoItems, needLogin);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(drawAdapter);
        layoutManager.setInitialPrefetchItemCount(2);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has stopped, so a fling through several items is
                // handled once, at the item it lands on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (last >= 0 && last < videoItems.size() && last != lastPosition) {
                        if (last > lastPosition) {
                            scrollDirection = 1;
                        } else {
                            scrollDirection = 2;
                        }

                        lastPosition = last;
                        AnswerVideoItem videoItem = videoItems.get(lastPosition);
                        // Ad items (type 2) are neither played nor used to trigger paging.
                        if (videoItem.type == 1) {
                            playVideoView(layoutManager.findViewByPosition(lastPosition), false);

                            // Load the next page when fewer than three items remain.
                            if (lastPosition + 3 > videoItems.size()) {
                                reportEvent("onScrollStateChanged", "loadMore", null);
                                loadFeeds();
                            }
                        }
                    }
                }
            }
        });

        z(this::onPullDown);
        y(this::onPullUp);
    }

    /**
     * Pull-down discards the list and reloads it from scratch.
     */
    private void onPullDown(RefreshLayout layout) {
        reportEvent("pullDown", "refresh", null);
        resetFeedLoad();
        layout.e(2000);
    }

    /**
     * Pull-up appends the next page through the same guarded loadFeeds.
     */
    private void onPullUp(RefreshLayout layout) {
        reportEvent("pullUp", "loadMore", null);
        loadFeeds();
        layout.b(2000);
    }

    public void setVideoSourceFeed(String uid) {
        videoSource = 1;
        sourceUid = uid;
    }

    public void setVideoSourceUid(String uid) {
        videoSource = 0;
        sourceUid = uid;
    }

    public void setVideoSourceGroup(String uid, String gid) {
        videoSource = 3;
        sourceUid = uid;
        sourceGid = gid;
    }

    public void resetVideoSource() {
        videoSource = 2;
        sourceUid = null;
    }

    /**
     * buildVideoItems yields exactly one item per input, so list.size() is also the inserted
     * count; e.g. 5 existing items plus 3 new gives size 8 and an insert at 5 of 3 items.
     */
    public final void appendFeeds(List<FeedVideoItem> list) {
        if (list == null) {
            return;
        }

        videoItems.addAll(buildVideoItems(list));
        feedCount += list.size();
        drawAdapter.notifyItemRangeInserted(videoItems.size() - list.size(), list.size());
    }

    /**
     * Only items the user has not answered (clickAnswerItem == -1) take the new flag; answered
     * ones always lose the icon.
     */
    public final void updateAdIcons(boolean reward) {
        if (videoItems == null || videoItems.size() == 0 || drawAdapter == null) {
            return;
        }

        for (AnswerVideoItem item : videoItems) {
            if (item.data instanceof FeedVideoItem) {
                FeedVideoItem videoItem = (FeedVideoItem) item.data;
                if (videoItem.clickAnswerItem == -1) {
                    videoItem.showAdIcon = reward;
                } else {
                    videoItem.showAdIcon = false;
                }
            }
        }

        // The "videoData" payload lets the adapter do a partial rebind instead of a full one.
        drawAdapter.notifyItemRangeChanged(0, videoItems.size(), "videoData");
    }

    /**
     * Items whose type is "ad" become type 2 and keep their own icon flag; all others become type
     * 1 and get the icon flag from the rewardAdCode check.
     */
    public final ArrayList<AnswerVideoItem> buildVideoItems(List<FeedVideoItem> list) {
        ArrayList<AnswerVideoItem> answerVideoItems = new ArrayList<>();
        boolean showAdIcon = !w.a(rewardAdCode);
        for (FeedVideoItem videoItem : list) {
            if (TextUtils.equals(videoItem.type, "ad")) {
                answerVideoItems.add(new AnswerVideoItem(2, videoItem));
            } else {
                videoItem.showAdIcon = showAdIcon;
                answerVideoItems.add(new AnswerVideoItem(1, videoItem));
            }
        }

        firstPageLoad = false;
        return answerVideoItems;
    }

    public final void handleFeeds(List<FeedVideoItem> list) {
        feedCall = null;
        // A null list returns without touching needReload, so the next successful load still
        // replaces the list.
        if (list == null) {
            Reporter.report("NativeVideoMainView", "", 0L, 0L, "EmptyFeeds", "handleResponse", null);
            return;
        }

        // A reload replaces everything and resets feedCount to the new size; otherwise the page is
        // appended.
        if (needReload) {
            feedReloaded = true;
            needReload = false;
            videoItems.clear();
            videoItems.addAll(buildVideoItems(list));
            feedCount = videoItems.size();
            drawAdapter.notifyDataSetChanged();
        } else {
            appendFeeds(list);
        }
    }

    public void onVideosLoaded(List<FeedVideoItem> videos, int total) {
    }

    public boolean isDefaultSource() {
        return videoSource == 2;
    }

    //当前视频在视频列表中的位置
    public int getCurrentVideoPos() {
        // Converts the current adapter position into a count of type-1 items before it, skipping
        // ads; e.g. types [1,2,1,1] with the current view at position 3 returns 2. Returns 0 when
        // there is no current view or the position is beyond the list.
        if (currentVideoView == null) {
            return 0;
        }

        int currentPos = 0;
        int clickAnswerItem = 0;

        for (AnswerVideoItem item : videoItems) {
            if (currentVideoView.getPosition() == currentPos) {
                return clickAnswerItem;
            }

            currentPos += 1;
            if (item.type == 1) {
                clickAnswerItem += 1;
            }
        }

        return 0;
    }

    public int getSelectItemType() {
        return selectItemType;
    }


    public String getSourceUid() {
        return w.d(sourceUid);
    }

    public int getVideoSource() {
        return videoSource;
    }

    /**
     * Returns only the video entries, dropping ad items.
     */
    public List<FeedVideoItem> getVideos() {
        List<FeedVideoItem> list = new LinkedList<>();
        for (AnswerVideoItem item : videoItems) {
            if (item.type == 1) {
                list.add((FeedVideoItem) item.data);
            }
        }

        return list;
    }

    /**
     * Clears the main-thread handler queue, stops preloading and cancels any in-flight feed
     * request.
     */
    public void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        VideoPreloader.getInstance(getContext()).cancel();
        if (feedCall != null) {
            feedCall.cancel();
            feedCall = null;
        }
    }

    public void showPendingAds() {
        if (currentVideoView == null) {
            return;
        }

        if (currentVideoView.feedItem == null) {
            return;
        }

        // Runs only when the current video shows the ad icon; the reward ad and the inner ad can
        // both be shown in one call.
        if (currentVideoView.feedItem.showAdIcon && (!w.a(rewardAdCode) || innerAdPending)) {
            if (!w.a(rewardAdCode)) {
                showRewardAd();
            }

            if (innerAdPending && !TextUtils.isEmpty(innerAdCode)) {
                showInnerAd();
            }
        }
    }

    public void setVideoPaused(boolean paused) {
        if (currentVideoView != null) {
            currentVideoView.setPaused(paused);
        }
    }

    public void resumePlay() {
        if (currentVideoView != null && selectItemType == 1) {
            currentVideoView.play();
        }
    }

    /**
     * Once resetFeedLoad has set refreshing, later calls only resume playback instead of
     * reloading.
     */
    public void resumeOrRefresh() {
        if (!refreshing) {
            resetFeedLoad();
        } else {
            resumePlay();
        }
    }


    public void setVideoMuted(boolean muted) {
        if (currentVideoView != null) {
            currentVideoView.setMuted(muted);
        }
    }

    private void prefetchVideoAt(int position) {
        prefetchVideos(position);
    }

    /**
     * Views that are not AnswerVideoView (ad items) leave currentVideoView and selectItemType
     * unchanged.
     */
    public void playVideoView(View target, boolean delay) {
        // The context is assumed to be an Activity; nothing is played once it is finishing.
        if (((Activity) getContext()).isFinishing()) {
            return;
        }

        if (target == null) {
            return;
        }
        if (target instanceof AnswerVideoView) {
            currentVideoView = (AnswerVideoView) target;
            selectItemType = 1;

            if (!w.a(rewardAdCode)) {
                currentVideoView.feedItem.showAdIcon = true;
                currentVideoView.setVideoIconState(true);
            } else {
                currentVideoView.setVideoIconState(false);
            }

            currentVideoView.play();
            currentVideoView.setVideoPlayListener(new VideoPlayListener() {
                private void showGuide() {
                    // guideShown makes the guide event fire at most once per view instance.
                    if (!guideShown) {
                        guideShown = true;
                        c_2.c().l(new GuideScrollVideoEvent());
                    }
                }

                @Override
                public void onVideoPlayed(FeedVideoItem feedItem, AnswerQuestionsResultModel answerItem) {
                    postDelayed(() -> showGuide(), 2 * 1000);

                    // Only adMode 2 with a non-empty code stores a reward ad, and the slot is
                    // preloaded so it can be shown without a load delay later.
                    if (answerItem.adMode != -1 && !TextUtils.isEmpty(answerItem.adCode) && answerItem.adMode == 2) {
                        rewardAdCode = answerItem.adCode;
                        rewardAdNotice = answerItem.adNotice;
                        RewardAdManager.preloadSlot((Activity) getContext(), answerItem.adCode);
                    }
                }
            });
            final int pos = currentVideoView.getPosition();
            // With delay, the preload of the next item waits one second so it does not compete
            // with the start of playback.
            if (delay) {
                postDelayed(() -> prefetchVideoAt(pos), 1000);
            } else {
                prefetchVideos(pos);
            }
        }
    }

    /**
     * With count fixed at 1, only the item right after position is preloaded, and only if it is a
     * video; e.g. position 4 preloads index 5 when it exists.
     */
    public final void prefetchVideos(int position) {
        int count = 1;
        for (int next = 1; next < count + 1; next++) {
            int index = position + next;

            if (index < videoItems.size()) {
                AnswerVideoItem answerVideoItem = videoItems.get(index);
                if (answerVideoItem.type == 1) {
                    if (answerVideoItem.data instanceof FeedVideoItem) {
                        FeedVideoItem item = (FeedVideoItem) answerVideoItem.data;
                        VideoPreloader.getInstance(getContext()).preload(item.video, index);
                    }
                }
            }
        }
    }

    /**
     * The in-flight call must be cancelled first, or loadFeeds would return early and the reload
     * would be skipped; needReload makes handleFeeds replace the list rather than append.
     */
    public void resetFeedLoad() {
        if (feedCall != null) {
            feedCall.cancel();
            feedCall = null;
        }
        refreshing = true;
        needReload = true;
        feedCount = 0;

        loadFeeds();
    }

    public void reportEvent(String target, String eventId, Map<String, String> params) {
        Reporter.report(getClass().getSimpleName(), "", 0L, 0L, target, eventId, params);
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
        if (drawAdapter != null) {
            drawAdapter.setNeedLogin(needLogin);
        }
    }

    /**
     * Hiding the view pauses the current video and showing it resumes, subject to resumePlay's
     * checks.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            resumePlay();
        } else {
            setVideoPaused(true);
        }
    }

    /**
     * Requests the doubled reward for the watched ad with a fixed amount and scene; the success
     * toast appears only when the response carries a non-empty amount.
     */
    public final void shipDoubleReward(final String adCode) {
        AdServiceBackend.ShipDoubleRewardReq req = new AdServiceBackend.ShipDoubleRewardReq();
        req.amount = 1.1;
        req.scene = "answer";
        req.ad = adCode;
        ApiFactory.getInstance().create(AdServiceBackend.class).shipDoubleRewardNew(req).enqueue(new ApiCallback<AdServiceBackend.ShipDoubleRewardRes2>((Activity) getContext()) {
            @Override
            public void onFailure(Call<AdServiceBackend.ShipDoubleRewardRes2> call, Throwable t) {
                ToastUtils.show(NativeVideoMainView.this.getContext(), "网络异常:" + t.getMessage());
            }

            @Override
            public void onResponse(Call<AdServiceBackend.ShipDoubleRewardRes2> call, Response<AdServiceBackend.ShipDoubleRewardRes2> response) {
                // An unsuccessful response or an empty body is reported the same way as a network
                // failure.
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.show(NativeVideoMainView.this.getContext(), "网络异常:" + response.message());
                } else {
                    AdServiceBackend.ShipDoubleRewardRes2 rewardRes = response.body();
                    if (!TextUtils.isEmpty(rewardRes.amount)) {
                        j_2.i(com.changliang.xixivideo.R.layout.view_toast_doble);
                        j_2.d(Gravity.CENTER);
                        j_2.j(TextBuilder.create().append("获得翻倍奖励").append("+" + rewardRes.amount).setColor(com.changliang.xixivideo.R.color.color_FFFF22).append("元").build());
                    }
                }
            }
        });
    }

    /**
     * Shows the notice first when there is one, then the dialog ad under the "answer" scene.
     */
    public final void showInnerAd() {
        if (!TextUtils.isEmpty(innerAdNotice)) {
            j_2.i(com.changliang.xixivideo.R.layout.view_reward_toast);
            j_2.d(Gravity.CENTER);
            j_2.j(Html.fromHtml(innerAdNotice));
        }

        reportEvent("beginShowInnerAd", "show", null);
        DialogAdManager.showAdWithCallback((Activity) getContext(), "answer", innerAdCode, new DialogAdManager.AdCallback() {
            @Override
            public void onLoadResult(boolean success) {
            }

            @Override
            public void onEcpm(String ecpm) {
                DialogAdManager.AdCallback.super.onEcpm(ecpm);
            }

            @Override
            public void onShow(String message) {
            }

            @Override
            public void onClose() {
                Reporter.onAdClose();
            }
        });
        // Pending state is cleared right after the ad is requested, not in its callbacks, so a
        // later showPendingAds cannot show the same ad twice.
        innerAdPending = false;
        innerAdNotice = "";
        innerAdCode = "";
        updateAdIcons(false);
    }

    /**
     * The scene sent is "answer" only when adScene is exactly "answer", otherwise "viewVideo".
     */
    public final void showRewardAd() {
        Toast loadingToast = RewardAdManager.showToastWithText((Activity) getContext(), rewardAdNotice);

        reportEvent("beginShowRewardAd", "show", null);
        AdEventLogger.setCurrentAd(null);
        RewardAdManager.showMixBidding((Activity) getContext(), rewardAdCode, TextUtils.equals(adScene, "answer") ? "answer" : "viewVideo", new AdController.AdCallback() {
            @Override
            public void onComplete(boolean state) {
            }

            // onError carries the shown ad's id (RewardAdManager): the ad was watched.
            @Override
            public void onError(String code) {
                reportEvent("ad", "rewardAdCompleted", null);
                shipDoubleReward(code);
                adScene = "";
            }

            @Override
            public void onAdClicked() {
                if (loadingToast != null) {
                    // The loading toast from showToastWithText is dismissed once the ad is
                    // clicked.
                    loadingToast.cancel();
                }
            }
        });
        // Clearing the code hides the reward ad icon and stops showPendingAds from repeating this
        // ad.
        rewardAdCode = null;
        rewardAdNotice = "";
        updateAdIcons(false);
    }

    public final void loadFeeds() {
        // Already loading.
        if (feedCall != null) {
            return;
        }

        f_2.c("DetailRequest tryLoadFeedFromFeeds");
        feedCall = ApiFactory.getInstance().create(AnswerApi.class).getFeeds(AppInfo.getParams(getContext()));
        feedCall.enqueue(new ApiCallback<AnswerVideoListModel>((Activity) getContext()) {
            @Override
            public void onResponse(Call<AnswerVideoListModel> call, Response<AnswerVideoListModel> response) {
                // The request has finished, so the guard is released before the page is handled.
                feedCall = null;
                if (response != null && response.body() != null) {
                    handleFeeds(response.body().list);
                }
            }

            @Override
            public void onFailure(Call<AnswerVideoListModel> call, Throwable t) {
                // Only clears the guard when this is still the active call, so a late failure from
                // a cancelled call cannot free a newer request.
                if (feedCall == call) {
                    feedCall = null;
                }
                if (t instanceof IOException) {
                    // Cancelling a call (as resetFeedLoad and releaseResources do) reports an
                    // IOException with the message "Canceled", which is ignored without a toast.
                    if ("Canceled".equals(t.getMessage())) {
                        return;
                    }
                }

                ToastUtils.show(NativeVideoMainView.this.getContext(), "网络异常：" + t.getMessage());
                f_2.e("FeedsCallback failed,%s", t.getMessage());
            }
        });
    }
}
