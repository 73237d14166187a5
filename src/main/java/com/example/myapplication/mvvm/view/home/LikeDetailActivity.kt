/*
 * Plays a series' episodes full screen in a vertical pager with one page per episode, moving a
 * single shared VideoView into whichever page is selected. Loading the detail for playId fills the
 * list and the title, and the pager's listener then starts playback through a delayed playEpisode.
 * playEpisode also stores the video id and episode in RecommendFragment's static fields, and later
 * coin and ad unlock calls pass those fields to the view model. Unlock results come back through
 * the view model observers or the two EventBus handlers, and each of them replays the current
 * page. An episode picker dialog splits the list into tabs of thirty and turns off auto-advance
 * while it is open.
 */
package com.example.myapplication.mvvm.view.home

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutLikeDetailActivityBinding
import com.example.myapplication.mvvm.model.VideoDetailBean
import com.example.myapplication.mvvm.model.VideoDetailItem
import com.example.myapplication.mvvm.model.event.AdSuccessEvent
import com.example.myapplication.mvvm.model.event.UnLockEvent
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.view.adapter.VideoDetailListAdapter
import com.example.myapplication.mvvm.viewmodel.LikeDetailViewModel
import com.example.myapplication.widget.videoview.ViewPagerLayoutManager
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import ads.nativefeed.RewardResult
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import utils.AdPlayCounter
import player.PlayerController
import player.RenderViewFactory
import util.ToastUtil
import util.VideoPlayerHelper

import cache.CacheManager

import decoration.GridSpaceDecoration

import pager.PageChangeListener

import utils.JsonHelper

import kotlin.math.min

import base.BaseActivity

import manager.AdRewardShower

import base.AppContextHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

import base.ActivityConfig

import settings.AppSettings

import com.chad.library.adapter.base.BaseQuickAdapter

import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

@Route(path = "/home/LikeDetailActivity")
class LikeDetailActivity : BaseActivity<LayoutLikeDetailActivityBinding>() {

    /**
     * Holds the reward ad being shown. While it is non-null, showRewardVideo refuses any other ad,
     * and loadRewardVideo clears it before each new load.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Cleared before each ad, set by onRewardArrived when the reward is valid, and passed as the
     * success flag when the ad closes.
     */
    private var adRewardGranted = false

    /**
     * 适配器
     */
    private var adapter: VideoDetailListAdapter? = null

    /**
     * 播放器
     */
    private var videoView: VideoView? = null

    /**
     * 控制器
     */
    private var videoController: PlayerController? = null

    /**
     * Page index to return to, recomputed in setupList and used by onInitComplete.
     */
    private var watchedEpisode = 0
    /**
     * 播放到的位置
     */
    private var currentEpisode = 0

    /** ARouter 自动注入 */
    @Autowired(name = "play_id")
    @JvmField
    var playId: Int = 0

    /** ARouter 自动注入 */
    @Autowired(name = "showBottomDialog")
    @JvmField
    var showBottomDialog: Boolean = false

    /**
     * Replaced by setupList each time a detail arrives, and also used by the episode dialog to
     * jump straight to a page.
     */
    private var layoutManager: ViewPagerLayoutManager? = null


    /**
     * Companion state is shared by every instance in the process. In this class it is only ever
     * reset to false, by playEpisode and by onDestroy.
     */
    companion object {
        /** 为 true 时 onResume 不恢复播放 */
        var sResumeBlocked = false
    }
    /**
     * The VideoDetailView of the page that most recently started playing; the coinRequired
     * observer shows the fee panel on it.
     */
    private var detailView: VideoDetailView? = null

    /** 返回按钮是否已添加 */
    private var backButtonAdded = false

    private val viewModel: LikeDetailViewModel by viewModel()

    /** 视频不可用且非金币解锁模式时记录的当前集位置，-1 表示无 */
    private var pendingEpisode = -1
    /** 控制播放完成时是否自动滚到下一集 */
    private var allowAutoScroll = true

    /**
     * Main-looper handler for delayed playback. onDestroy removes all of its callbacks, so a
     * queued playEpisode cannot run after the activity is gone.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each call posts its own runnable and none are cancelled before onDestroy, so rapid calls all
     * run and the last one decides currentEpisode.
     */
    private fun playEpisodeDelayed(position: Int) {
        try {
            mainHandler.postDelayed({
                playEpisode(position)
            }, 200)
        } catch (e: Exception) { /* ignore */ }
    }

    /**
     * Creates one VideoView and one controller that are reused on every page; playEpisode detaches
     * and reattaches this same view instead of making new ones. Observers are bound only after
     * videoView exists, because bindObservers attaches a state listener to it through a safe call
     * that would otherwise do nothing.
     */
    override fun initView() {
        BarUtils.addMarginTopEqualStatusBarHeight(binding.frmContainer)
        // 初始化VideoView
        videoView = VideoView(this)
        videoView!!.setRenderViewFactory(RenderViewFactory.create())
        // Looping is off so that playback reaches the completed state, which the listener in
        // bindObservers uses to advance or replay.
        videoView!!.setLooping(false)
        // 初始化Controller
        videoController = PlayerController(this)
        videoView!!.setVideoController(videoController!!)

        // With refresh and load-more both disabled, the list changes only when a new detail is
        // emitted.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(false)
        bindObservers()
    }


    private fun bindObservers() {
        viewModel.loading.observe(this) { b -> if (b) showLoading() else hideLoading() }
        viewModel.videoDetail.observe(this) { bean ->
            setupList(bean)
            // Example: with episodes 40 and total_episodes 40 the title ends ".共40集", and with 30
            // of 40 it ends ".更新至30集".
            binding.tvTitle.text = bean.title + "." + if (bean.episodes == bean.total_episodes) {
                "共${bean.total_episodes}集"
            } else {
                "更新至${bean.episodes}集"
            }
            // When the caller asked for it through the intent, the picker opens after every detail
            // emission, not only the first one.
            if (showBottomDialog) showEpisodeDialog()
        }
        binding.bottom.setOnClickListener {
            showEpisodeDialog()
        }
        videoView?.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onPlayStateChanged(playState: Int) {
                // On completion the pager scrolls one page on, and that page's onPageSelected
                // starts it. While the episode dialog is open allowAutoScroll is false, so the
                // same episode replays instead.
                if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
                    if (allowAutoScroll) {
                        binding.recyclerview.smoothScrollToPosition(currentEpisode + 1)
                    } else {
                        videoView?.replay(true)
                    }
                }
            }
        })
        // The matching list item gets the new URL in place and the current page is replayed.
        // return@observe stops the loop after the first matching episode number.
        viewModel.episodeItem.observe(this) { item ->
            adapter?.data?.forEach { e ->
                if (e.episode == item.episode) {
                    e.video_url = item.video_url
                    playEpisodeDelayed(currentEpisode)
                    return@observe
                }
            }
        }
        // Auto-unlock (isAutoPlay) unlocks with coins straight away, using the ids that playEpisode
        // stored in RecommendFragment. Otherwise the position is remembered until a later
        // playEpisode finds a non-empty URL.
        viewModel.videoUnavailable.observe(this) { b ->
            if (b) {
                if (AppSettings.isAutoPlay) {
                    viewModel.coinLock(RecommendFragment.currentVideoId, RecommendFragment.currentEpisode)
                } else {
                    pendingEpisode = currentEpisode
                }
            }
        }
        // The fee panel goes onto the detail view of the page currently playing.
        viewModel.coinRequired.observe(this) { b ->
            if (b) {
                detailView?.showFee()
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.layout_like_detail_activity
    }

    override fun configActivity(activityConfig: ActivityConfig) {
        super.configActivity(activityConfig);
        activityConfig.setShowStatusBar(false)
        activityConfig.setFullScreen(true)
        activityConfig.setRegisterEventBus(true)
    }

    override fun onAttachedToWindow() {
        // Black status bar; passing false to the light-mode call gives light icons.
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(android.R.color.black))
        BarUtils.setStatusBarLightMode(this, false)
    }

    override fun initData() {
        super.initData()
        // Requests the detail for the injected playId, which stays 0 when no extra was passed.
        viewModel.loadDetail(playId)
    }

    /**
     * Builds a new adapter and pager layout manager on every detail emission, so the listener on
     * the old manager is dropped with it. watched_episode is 1-based: 5 gives index 4, and 0 or
     * less gives index 0. The first episode plays from onInitComplete and not here, because
     * playEpisode returns early while the page's view is not yet bound.
     */
    private fun setupList(bean: VideoDetailBean) {
        adapter = VideoDetailListAdapter(bean)
        layoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL)
        binding.recyclerview.layoutManager = layoutManager
        binding.recyclerview.adapter = adapter
        adapter?.setList(bean.list)
        layoutManager?.scrollToPositionWithOffset(
            if (bean.watched_episode - 1 < 0) 0 else bean.watched_episode - 1, 0
        )
        layoutManager?.setStackFromEnd(true)
        watchedEpisode = if (bean.watched_episode - 1 < 0) 0 else bean.watched_episode - 1
        layoutManager?.setListener(object : PageChangeListener {
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Reselecting the page already playing starts nothing. It only shows a toast at
                // the last index or at index 0, and a one-item list shows both.
                if (currentEpisode == position) {
                    if (viewModel.videoDetail.value != null && currentEpisode == viewModel.videoDetail.value!!.list.size - 1) {
                        ToastUtil.show("已经是最后一集啦~")
                    }
                    if (position == 0) {
                        ToastUtil.show("已经是最新一集啦~")
                    }
                    return
                }
                playEpisodeDelayed(position)
            }

            // The shared player is released only when the page leaving the screen is the one that
            // was playing.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (currentEpisode == position) {
                    videoView!!.release()
                }
            }

            // Plays the watched episode once the pager has laid out its first page, with the same
            // delay as page changes.
            override fun onInitComplete() {
                playEpisodeDelayed(watchedEpisode)
            }
        })
    }

    /**
     * Moves the shared player into the page at position and starts it. It returns before touching
     * the player when that page's VideoDetailView cannot be found, so currentEpisode and the
     * RecommendFragment ids keep their earlier values. The long-press listener hides the selection
     * panel while a press lasts and shows it again afterwards.
     */
    private fun playEpisode(position: Int) {
        val holder = adapter?.getViewByPosition(position, R.id.container) as FrameLayout?
        val vdv = adapter?.getViewByPosition(position, R.id.view) as VideoDetailView? ?: return
        detailView = vdv
        detailView?.setImageFollow(viewModel.videoDetail.value)

        detailView?.setLongPressListener(object : VideoDetailView.LongPressListener {
            override fun onLongPressStart() {
                // 隐藏选集面板
                binding.layoutSelections.visibility = View.GONE
            }

            override fun onLongPressEnd() {
                // 显示选集面板
                binding.layoutSelections.visibility = View.VISIBLE
            }
        })

        // The previous playback is released and the view is taken out of its old parent first,
        // because a View can have only one parent when it is added to the new page.
        videoView?.release()
        VideoPlayerHelper.removeFromParent(videoView)

        val item = adapter?.data?.get(position) ?: return
        // These static ids are what the videoUnavailable observer, episodeInfo2 and the ad-success
        // handler send to the view model.
        RecommendFragment.currentVideoId = viewModel.videoDetail.value?.id ?: 0
        RecommendFragment.currentEpisode = item.episode

        // The stored URL is built from the item URL, the video id and fname, then passed through
        // the cache proxy, and the emptiness check further down looks at this proxied string.
        val playUrl = CacheManager.getInstance(this).getProxyUrl(
            VideoPlayerHelper.buildUrl(
                item.video_url,
                viewModel.videoDetail.value?.id ?: 0,
                item.fname
            )
        )
        videoView?.setUrl(playUrl)
        videoController?.addControlComponent(detailView, true)
        videoController?.setSeekBarTouchListener(object :
            PlayerController.SeekBarTouchListener {
            override fun onSeekBarTouch(isTouched: Boolean) {
                // 暂时不用
            }
        })
        // Index 0 places the player beneath the page's other children, so the detail overlay draws
        // on top of it.
        holder?.addView(videoView, 0)
        videoView?.start()

        // 记录当前播放集
        currentEpisode = position

        // 播放新集时清除恢复阻止标志
        sResumeBlocked = false

        addBackButton() // 确保返回按钮在 frmContainer 中可见

        // When the URL is empty, the fee panel appears unless AdPlayCounter reports the content as
        // unlocked. The view model is asked about the episode, and the ad SDK may request its
        // permissions.
        if (playUrl.isEmpty()) {
            // 播放地址为空：未解锁时显示付费提示，并检查剧集是否可用
            if (!AdPlayCounter.isUnlocked()) detailView?.showFee()
            viewModel.episodeInfo2(RecommendFragment.currentVideoId, RecommendFragment.currentEpisode)
            TTAdSdk.getAdManager().requestPermissionIfNecessary(this)
        } else {
            // A playable URL clears any remembered unavailable position and hides the fee panel.
            pendingEpisode = -1
            detailView?.hideFee()
        }
    }

    /**
     * Adds a 32dp back button to the top-start corner of frmContainer. The flag keeps this to one
     * button per activity even though playEpisode calls this method for every episode.
     */
    private fun addBackButton() {
        if (backButtonAdded) return
        backButtonAdded = true
        val btn = android.widget.ImageView(this).apply {
            setImageResource(R.drawable.icon_back)
            layoutParams = android.widget.FrameLayout.LayoutParams(
                SizeUtils.dp2px(32f), SizeUtils.dp2px(32f)
            ).apply {
                gravity = android.view.Gravity.TOP or android.view.Gravity.START
            }
            setPadding(SizeUtils.dp2px(5f), SizeUtils.dp2px(5f), SizeUtils.dp2px(5f), SizeUtils.dp2px(5f))
            setOnClickListener { finish() }
        }
        binding.frmContainer.addView(btn)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(v: UnLockEvent) {
        // An unlock replays whichever page is current after the usual delay, picking up the item's
        // URL again.
        playEpisodeDelayed(currentEpisode)
    }

    /**
     * Called both through EventBus and directly from the reward ad's onAdClose. Nothing happens
     * unless the reward was granted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(homeEvent: AdSuccessEvent) {
        // With episode 3 and adv_unlock_video_cnt 5, episodes 3 through 7 (list indices 2 through 6,
        // clipped to the list) are marked unlocked. When the count is 0 nothing is marked.
        if (homeEvent.isAdRewardSUccess) {
            // Asks the view model about the unlocked episode, using the video id that playEpisode
            // stored.
            viewModel.episodeInfo(RecommendFragment.currentVideoId, homeEvent.episode)
            // 标记本次广告解锁的剧集
            val unlockEnd = homeEvent.episode + (AdPlayCounter.sysAd?.adv_unlock_video_cnt ?: 0) - 1
            val bean = viewModel.videoDetail.value
            if (bean != null) {
                for (i in homeEvent.episode - 1 until min(unlockEnd, bean.list.size)) {
                    bean.list[i].isJieSuo = true
                }
            }
            // The unlock dialog gets the ad's episode, the total episode count and the id carried
            // in the event.
            showUnlockDialog(homeEvent.episode, homeEvent.all, homeEvent.id)
        }
    }

    override fun onResume() {
        super.onResume()
        // 未被阻止时恢复播放
        if (videoView != null && !videoView!!.isPlaying && !sResumeBlocked)
            videoView?.resume()
    }

    override fun onPause() {
        super.onPause()
        // 切后台时暂停
        if (videoView != null && videoView!!.isPlaying)
            videoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending delayed playEpisode runnables are removed first so none of them restart the
        // player after it is released; the shared flag is reset as well.
        mainHandler.removeCallbacksAndMessages(null)
        videoView?.release()
        sResumeBlocked = false
    }


    /**
     * Does nothing until a detail has loaded, because align returns on null.
     */
    private fun showEpisodeDialog() {
        align(viewModel.videoDetail.value)
    }

    /**
     * Builds the bottom episode picker with its tabs, a six-column grid and a close button. The
     * lifecycle callback turns auto-advance off while the dialog is shown and on again when it is
     * dismissed.
     */
    private fun align(bean: VideoDetailBean?) {
        if (bean == null) return
        CustomDialog.build().setCustomView(object :
            OnBindView<CustomDialog>(R.layout.episode_list_dialog) {
            override fun onBind(dialog: CustomDialog, v: View) {
                val title: TextView = v.findViewById(R.id.tv_title)
                val tvState: TextView = v.findViewById(R.id.tv_state)
                val imgClose: ImageView = v.findViewById(R.id.img_close)
                val tabLayout: SegmentTabLayout = v.findViewById(R.id.tab_layout)
                val recyclerview: RecyclerView = v.findViewById(R.id.recyclerview)
                title.text = bean.title
                tvState.text = if (bean.episodes == bean.total_episodes) "已完结" else "更新中"

                val mTabEntities = ArrayList<String>()
                // One tab per 30 episodes, capped at 6. For example, 30 episodes give 1 tab, 45 give
                // 2 tabs, "1-30" and "31-45", and 200 give 6 tabs, the last labelled "151-200".
                val mTitlesCount = min(1 + (bean.list.size - 1) / 30, 6)
                // Only the sixth tab can cover more than 30 episodes: with 200 episodes it reads
                // "151-200" rather than "151-180", so the last twenty are still reachable.
                for (i in 1..mTitlesCount) {
                    mTabEntities.add(
                        if (i == 6 && bean.list.size > 180) "151-${bean.list.size}" else
                            "${1 + (i - 1) * 30}-${if (i * 30 <= bean.list.size) i * 30 else bean.list.size}"
                    )
                    if (i == mTitlesCount) break
                }
                tabLayout.setTabData(mTabEntities.toTypedArray())
                val adapter = ItemListAdapter().apply {
                    // A tap maps the item's 1-based episode to a pager index, so episode 1 becomes
                    // 0. The pager jumps there at once, the page plays after the usual delay, and
                    // the dialog closes.
                    setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                        val item = adapter.data[position]
                        if (item is VideoDetailItem) {
                            val index = if (item.episode - 1 < 0) 0 else item.episode - 1
                            this@LikeDetailActivity.layoutManager
                                ?.scrollToPositionWithOffset(index, 0)
                            LogUtils.d("================", index.toString())
                            playEpisodeDelayed(index)
                        }
                        dialog.dismiss()
                    }
                }
                recyclerview.layoutManager = GridLayoutManager(recyclerview.context, 6)
                recyclerview.adapter = adapter
                recyclerview.addItemDecoration(
                    GridSpaceDecoration(6, SizeUtils.dp2px(11f), false)
                )
                var mValues = ArrayList<VideoDetailItem>()
                // The initial tab index is (currentEpisode - 1) / 30, capped at the last tab. Episode
                // 45 gives tab 1, which shows list indices 30 through 59; tab 5 shows index 150 to the end.
                val position = min((RecommendFragment.currentEpisode - 1) / 30, mTitlesCount - 1)
                // The start index is position * 30 and the end is position * 30 + 29, or the list
                // end for tab 5; indices past the list end are skipped. With 45 episodes and tab 1
                // this adds indices 30 to 44.
                for (i in position * 30..if (position == 5) bean.list.size - 1 else position * 30 + 29) {
                    if (i <= bean.list.size - 1) {
                        mValues.add(bean.list.get(i))
                    }
                }
                adapter.setList(mValues)

                tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(position: Int) {
                        mValues.clear()
                        // Tab 5 covers index 150 to the end, matching the "151-N" label, and other
                        // tabs take up to thirty items and stop at the list end.
                        if (position == 5) {
                            for (i in 150..bean.list.size - 1) {
                                mValues.add(bean.list.get(i))
                            }
                        } else {
                            for (i in position * 30..position * 30 + 29) {
                                if (i <= bean.list.size - 1) {
                                    mValues.add(bean.list.get(i))
                                }
                                if (i == position * 30 + 29) break
                            }
                        }
                        adapter.setList(mValues)
                    }

                    override fun onTabReselect(position: Int) {
                    }
                })
                // Highlights the tab that matches the page already loaded into the grid.
                tabLayout.currentTab = position
                imgClose.setOnClickListener { v ->
                    onCloseClick(dialog, v)
                }
            }

            private fun onCloseClick(dialog: CustomDialog, v: View?) {
                dialog.dismiss()
            }
        })
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .setCancelable(true)
            .setDialogLifecycleCallback(object :
                com.kongzue.dialogx.interfaces.DialogLifecycleCallback<CustomDialog?>() {
                override fun onDismiss(v: CustomDialog?) {
                    super.onDismiss(v)
                    // 弹窗关闭时允许自动滚到下一集
                    allowAutoScroll = true
                }

                override fun onShow(dialog: CustomDialog?) {
                    super.onShow(dialog)
                    // 弹窗打开时阻止播放完成后自动滚到下一集
                    allowAutoScroll = false
                }
            })
            .show(ActivityUtils.getTopActivity())
    }

    /**
     * Shows which range this ad unlocked and offers the next range. Example: episode 3,
     * adv_unlock_video_cnt 5 and all 20 give unLockMax 7, a title of "3-7", and a button for
     * "8-12". When unLockMax reaches all, the button is hidden and the title's bottom margin grows
     * to 58dp.
     */
    private fun showUnlockDialog(episode: Int, all: Int, id: Int) {
        CustomDialog.build().setCustomView(object :
            OnBindView<CustomDialog>(R.layout.dialog_jiesuo_success) {
            override fun onBind(dialog: CustomDialog, v: View) {
                val tvTitle: TextView = v.findViewById(R.id.tv_title)
                val tvConfim: TextView = v.findViewById(R.id.tv_confirm)
                val icClose: ImageView = v.findViewById(R.id.ic_close)
                // 绑定数据
                var unLockMax = episode + (AdPlayCounter.sysAd?.adv_unlock_video_cnt?:0) - 1
                // Capping at all keeps the title range inside the series: episode 18 with a count
                // of 5 shows "18-20" when all is 20.
                if (unLockMax > all) unLockMax = all
                var adUnlockStart = if (unLockMax <= all) unLockMax + 1 else all
                var adUnlockMax = adUnlockStart + (AdPlayCounter.sysAd?.adv_unlock_video_cnt?:0) - 1
                if (adUnlockMax > all) adUnlockMax = all
                tvTitle.text = "恭喜您已解锁${episode}-${unLockMax}集"
                if (unLockMax >= all) {
                    tvConfim.visibility = View.GONE
                    (tvTitle.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = SizeUtils.dp2px(58f)
                }
                tvConfim.text = "再看1个广告解锁${adUnlockStart}-${adUnlockMax}集"
                // 绑定点击
                icClose.setOnClickListener { onCloseClick(dialog, v) }
                // The next ad starts at adUnlockStart, so its success event reports that episode
                // as the first one unlocked.
                tvConfim.setOnClickListener { onWatchAdClick(dialog, id, adUnlockStart, all, v) }
            }

            private fun onCloseClick(dialog: CustomDialog, v: View?) {
                dialog.dismiss()
            }

            private fun onWatchAdClick(
                dialog: CustomDialog,
                id: Int,
                episode: Int,
                all: Int,
                v: View?
            ) {
                dialog.dismiss()
                // Daily cap: playCount is compared with day_video_view_cnt, and when no config is
                // present the limit is 0, so every tap shows the limit toast.
                if (AdPlayCounter.playCount >= (AdPlayCounter.sysAd?.day_video_view_cnt ?: 0)) {
                    ToastUtil.show("今日已达最大观看广告次数,请明日再试")
                } else {
                    loadRewardVideo(id, episode, all)
                }
            }
        })
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .setMaskColor(Color.parseColor("#73000000"))
            .setCancelable(false)
            .show(ActivityUtils.getTopActivity())
    }

    /**
     * Resets the grant flag and the held ad before each load, so the guard in showRewardVideo lets
     * the new ad through. The media extra sends id, episode and the unlock count as JSON, and a
     * missing config sends empty strings for the slot and user ids.
     */
    private fun loadRewardVideo(id: Int,episode: Int,all: Int) {
        adRewardGranted = false
        rewardVideoAd = null
        val adNative = TTAdSdk.getAdManager().createAdNative(AppContextHolder.getContext()!!.applicationContext)
        val mediaExtra = hashMapOf(
            "id" to id,
            "episode" to episode,
            "adv_unlock_video_cnt" to (AdPlayCounter.sysAd?.adv_unlock_video_cnt ?: 0)
        )
        LogUtils.d("============= dd  " + JsonHelper.toJson(mediaExtra))
        adNative.loadRewardVideoAd(
            AdSlot.Builder()
                .setCodeId(AdPlayCounter.sysAd?.incentive_advert_id?:"") //广告位id
                .setAdLoadType(TTAdLoadType.LOAD)
                .setMediaExtra(JsonHelper.toJson(mediaExtra))
                .setUserID(AdPlayCounter.sysAd?.uid?:"")
                .build(),
            object : TTAdNative.RewardVideoAdListener {
                // A load failure is only logged; the user gets no message and nothing is retried.
                override fun onError(code: Int, message: String) {
                    // 加载失败
                    LogUtils.d("======  loadRewardVideoAd code $code $message" )
                }

                override fun onRewardVideoCached() {
                }

                // Both this callback and onRewardVideoAdLoad call showRewardVideo, and the guard
                // there lets only the first of the two display the ad.
                override fun onRewardVideoCached(rewardVideoAd: TTRewardVideoAd) {
                    showRewardVideo(rewardVideoAd,episode, all,id)

                }

                override fun onRewardVideoAdLoad(rewardVideoAd: TTRewardVideoAd) {
                    // 加载成功后显示广告
                    showRewardVideo(rewardVideoAd,episode, all,id)


                }
            })

    }

    private fun showRewardVideo(
        rewardVideoAd: TTRewardVideoAd?,
        episode: Int,
        all: Int,
        id: Int
    ) {
        // Returns while another call still holds rewardVideoAd. The field is cleared again when
        // the next ad is loaded.
        if (this@LikeDetailActivity.rewardVideoAd !=null) return
        this@LikeDetailActivity.rewardVideoAd = rewardVideoAd
        rewardVideoAd?.setRewardAdInteractionListener(object :
            TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                LogUtils.d("===========Callback --> rewardVideoAd show")
            }

            override fun onAdVideoBarClick() {
                LogUtils.d("===========Callback --> rewardVideoAd bar click")
            }

            // Closing the ad always calls the AdSuccessEvent handler directly. adRewardGranted
            // decides whether anything unlocks, so closing before a valid onRewardArrived unlocks
            // nothing.
            override fun onAdClose() {
                LogUtils.d("===========Callback --> rewardVideoAd onAdClose")
                onEventMainThread(AdSuccessEvent(episode,adRewardGranted,all,id))
            }

            override fun onVideoComplete() {
                LogUtils.d("===========Callback --> rewardVideoAd onVideoComplete")

            }

            override fun onVideoError() {
                LogUtils.d("===========Callback --> rewardVideoAd onVideoError")

            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                code: Int,
                msg: String?
            ) {
            }

            override fun onSkippedVideo() {
                LogUtils.d("===========Callback --> rewardVideoAd onSkippedVideo")

            }

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                val rewardBundleModel = RewardResult(extraInfo)
                val s = """
                    Callback --> rewardVideoAd has onRewardArrived 
                    奖励是否有效：$isRewardValid
                    奖励类型：$rewardType
                    奖励名称：${rewardBundleModel.rewardName}
                    奖励数量：${rewardBundleModel.rewardAmount}
                    建议奖励百分比：${rewardBundleModel.rewardPropose}
                    错误信息：${rewardBundleModel.errorMsg}
                    错误码：${rewardBundleModel.errorCode}
                    """.trimIndent()
                LogUtils.d(s)
                // Only a valid reward sets the grant flag and counts toward the daily limit that
                // onWatchAdClick checks.
                if (isRewardValid) {
                    adRewardGranted = true
                    AdPlayCounter.playCount++
                }
            }
        })
        // The field is null here only when the ad passed in was null, since the guard above
        // returned on any held ad.
        if (this@LikeDetailActivity.rewardVideoAd == null) {
            ToastUtil.show("当前广告未加载好，请先点击加载广告")
        }
        // The ad is shown on the activity that AdRewardShower reports as current, not necessarily
        // on this one.
        this@LikeDetailActivity.rewardVideoAd?.showRewardVideoAd(AdRewardShower.getInstance().currentActivity())
    }
}
