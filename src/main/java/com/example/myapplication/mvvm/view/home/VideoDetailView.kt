/*
 * Defines a control layer laid over a video in the episode feed. It shows the cover, titles, like
 * and follow counts, and the fee and ad-unlock panels for one episode. It also turns touches into
 * pause, resume or a held double-speed play. The player calls attach, then onPlayStateChanged and
 * setProgress as playback runs; bindData must run for each episode before its buttons work.
 * Progress is saved locally on each setProgress call and uploaded once per video and episode pair,
 * once position reaches 5000. Like, follow and unlock actions call the server, update the bound
 * item objects and views on success, and post EventBus events for other screens.
 */
package com.example.myapplication.mvvm.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NumberUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutVideoDetailViewBinding
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.local.table.VideoProgressData
import com.example.myapplication.mvvm.model.VideoDetailBean
import com.example.myapplication.mvvm.model.VideoDetailItem
import com.example.myapplication.mvvm.model.event.AdSuccessEvent
import com.example.myapplication.mvvm.model.event.LikeListEvent
import com.example.myapplication.mvvm.model.event.UnLockEvent
import ads.nativefeed.RewardResult
import manager.AdRewardShower
import image.ImageLoader
import settings.AppSettings
import base.AppContextHolder
import org.greenrobot.eventbus.EventBus
import http.HttpRequest
import http.addParam
import rx.RxSchedulers
import rx.schedule
import utils.AdPlayCounter
import helper.CoinUnlockHelper
import util.ConfirmCallback
import util.DialogHelper
import utils.JsonHelper
import util.ToastUtil
import java.util.ArrayList
import java.util.HashMap
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L

/**
 * Implements IControlComponent, so a ControlWrapper drives it and getView hands the player this
 * whole layout as the control layer. The two-argument constructor needs an AttributeSet.
 */
@OptIn(ExperimentalStdlibApi::class)
class VideoDetailView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    IControlComponent {
    private var touchSlop = 0
    private var binding: LayoutVideoDetailViewBinding? = null
    private var appContext: Context? = null
    /**
     * Set by attach. Until then every player call through it is skipped by the safe calls, so a
     * tap only changes icons and flags.
     */
    private var mControlWrapper: ControlWrapper? = null
    /**
     * Cleared at the start of each loadRewardAd and filled by showRewardAd with the ad being
     * shown.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Reset to false on each ad-button tap and set true only by a valid onRewardArrived. Its value
     * at onAdClose is what AdSuccessEvent carries.
     */
    private var rewarded = false
    private var longPressListener: LongPressListener? = null
    /**
     * Video id and episode of the last uploaded progress. Both start at 0, so the pair (0, 0)
     * counts as already uploaded.
     */
    var lastPlayId = 0
    var lastEpisode = 0
    /**
     * Runs after the property initializers above, because Kotlin runs them in declaration order.
     * If binding's "= null" were declared below this block, it would wipe the inflated binding.
     */
    init {
        initView(context)
    }
    override fun getView(): View {
        return this
    }

    /**
     * Maps player states to cover and play-icon visibility. The cover shows only in idle, and both
     * hide once playing. Pause shows the play icon over the video frame instead of the cover.
     * Prepared only logs, and error logs and toasts.
     */
    @SuppressLint("SetTextI18n")
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_ERROR -> {
                L.e("STATE_ERROR " + hashCode())
                ToastUtil.show("播放出错，请稍后重试")
            }

            VideoView.STATE_IDLE -> {
                binding?.ivCover?.visibility = VISIBLE
            }

            VideoView.STATE_PLAYING -> {
                binding?.ivCover?.visibility = GONE
                binding?.ivPlay?.visibility = GONE
            }

            VideoView.STATE_PREPARED -> {
                L.e("STATE_PREPARED " + hashCode())
            }

            VideoView.STATE_PAUSED -> {
                L.e("STATE_PAUSED " + hashCode())
                binding?.ivCover?.visibility = GONE
                binding?.ivPlay?.visibility = VISIBLE
            }

            // The completed record goes to whatever video and episode RecommendFragment currently
            // holds, with progress "100", not to an id kept in this view.
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                val id = RecommendFragment.currentVideoId
                val episode = RecommendFragment.currentEpisode
                AppDatabase.getInstance(context).videoProgressDao().insert(VideoProgressData(id, episode, "100"))
            }
        }
    }

    /**
     * Unlike bindData, these set the fee panel directly, without checking VIP state or video_url.
     */
    fun hideFee() {
        binding?.frmFee?.visibility = GONE
    }

    fun showFee() {
        binding?.frmFee?.visibility = VISIBLE
    }

    fun setLongPressListener(listener: LongPressListener) {
        longPressListener = listener
    }

    /**
     * Tells the host when hold-to-speed starts and ends. onLongPressEnd fires on every release or
     * cancel, even when no long press began.
     */
    interface LongPressListener {
        fun onLongPressStart()
        fun onLongPressEnd()
    }

    /**
     * Inflates the layout into this view with attachToRoot true, then wires tap and long-press
     * handling onto viewPlay. The touch listener returns true for every event, so viewPlay
     * consumes the whole gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initView(context: Context) {
        appContext = context
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_video_detail_view,
            this,
            true
        )
        // Hold length that splits a tap from a long press. Both the delayed runnable and the delta
        // check on release use it.
        val longPressDelay = 1000L
        // Captured by the listener lambda, so the down time set on ACTION_DOWN is still there on
        // ACTION_UP.
        var touchDownTime = 0L
        // Runs only if the finger stays down for longPressDelay. It switches to 2x speed, hides
        // the play icon and the speed-play layout, and shows the speed label.
        val longPressRunnable = Runnable {
            mControlWrapper?.setSpeed(2f)
            binding?.ivPlay?.visibility = GONE
            binding?.tvSpeed?.visibility = VISIBLE
            binding?.layoutSpeedPlay?.visibility = View.GONE
            longPressListener?.onLongPressStart()
        }
        binding?.viewPlay?.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 设置定时器，1 秒后触发长按事件
                    handler.postDelayed(longPressRunnable, longPressDelay)
                    // Read on ACTION_UP to tell a tap from a hold.
                    touchDownTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_UP -> { // 如果松开时，longPressRunnable 还未执行，则取消定时器
                    handler.removeCallbacks(longPressRunnable)
                    binding?.tvSpeed?.visibility = GONE
                    binding?.layoutSpeedPlay?.visibility = View.VISIBLE
                    longPressListener?.onLongPressEnd()
                    val currentTime = System.currentTimeMillis()
                    val delta = currentTime - touchDownTime
                    // Down at t=0 and up at t=300 gives delta 300, which is under 1000, so
                    // playback toggles. A hold of 1200 only returns the speed to 1x.
                    if (delta < longPressDelay) {
                        if (mControlWrapper?.isPlaying == true) {
                            mControlWrapper?.setSpeed(1f)
                            mControlWrapper?.pause()
                            binding?.ivPlay?.visibility = VISIBLE
                        } else {
                            mControlWrapper?.setSpeed(1f)
                            mControlWrapper?.start()
                            binding?.ivPlay?.visibility = GONE
                        }
                        // Each tap flips both shared static flags, whichever way playback went. A
                        // hold leaves them unchanged.
                        RecommendFragment.manualPause = !RecommendFragment.manualPause
                        LikeDetailActivity.sResumeBlocked = !LikeDetailActivity.sResumeBlocked
                    } else {
                        mControlWrapper?.setSpeed(1f)
                    }
                }
                // Cancel, such as a parent view taking over the gesture, undoes the hold without
                // toggling playback or the static flags.
                MotionEvent.ACTION_CANCEL -> {
                    handler.removeCallbacks(longPressRunnable)
                    mControlWrapper?.setSpeed(1f)
                    binding?.tvSpeed?.visibility = GONE
                    binding?.layoutSpeedPlay?.visibility = VISIBLE
                    longPressListener?.onLongPressEnd()
                }
            }
            return@setOnTouchListener true
        }
        val configuration = ViewConfiguration.get(getContext())
        touchSlop = configuration.scaledTouchSlop
    }

    /**
     * All speed, pause and start calls in this view go through the wrapper stored here.
     */
    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    /**
     * Fills the views from one episode and its parent series, and sets every click listener. The
     * listeners capture item and parent, and the network callbacks mutate those same objects, so
     * later taps see the updated is_like, is_follow and counts.
     */
    fun bindData(item: VideoDetailItem, parent: VideoDetailBean) {
        ImageLoader.load(appContext, parent.cover_url, binding?.ivCover)
        binding?.tvTitle?.text = parent.title
        binding?.tvCount?.text = item.title
        binding?.imgZan?.setImageResource(R.drawable.select_zan)
        binding?.imgZan?.isSelected = item.is_like == 1
        binding?.tvZanCount?.text = item.like_num.toString()
        binding?.tvLikeCount?.text = parent.follow_num.toString()
        binding?.imgLike?.setImageResource(R.drawable.select_like)
        binding?.imgLike?.isSelected = parent.is_follow == 1
        // VIP users with ads enabled never see the fee panel. Everyone else sees it only while the
        // episode has no video_url; coinUnlock fills that field.
        if (AppSettings.isVipUser && AdPlayCounter.isAdEnabled()) {
            binding?.frmFee?.visibility = GONE
        } else binding?.frmFee?.visibility = if (item.video_url.isNullOrEmpty()) VISIBLE else GONE
        binding?.frmFee?.setOnClickListener {
            // An empty token sends the user to login instead of spending coins.
            if (AppSettings.getToken().isEmpty()) {
                CoinUnlockHelper.toLogin()
                return@setOnClickListener
            }
            coinUnlock(parent.id, item.episode, item)
        }

        // The ad panel shows only when the server config has incentive_advert == 1. A null sysAd
        // hides it.
        binding?.linAd?.visibility = if (AdPlayCounter.sysAd?.incentive_advert == 1) VISIBLE else GONE
        // Last episode one ad unlocks, capped at the series length. Episode 5 with
        // adv_unlock_video_cnt 3 gives s = 7, shown as 5-7. Episode 9 of 10 gives s = 11, capped
        // to 10. A null config gives s = episode - 1.
        val s = item.episode + (AdPlayCounter.sysAd?.adv_unlock_video_cnt ?: 0) - 1
        binding?.tvAdExpoisd?.text = "看广告解锁${item.episode}-${if (s > parent.episodes) parent.episodes else s}集"
        binding?.linAd?.setOnClickListener {
            rewarded = false
            // Daily ad cap. If sysAd is null the limit is 0, so any playCount blocks the
            // ad.
            if (AdPlayCounter.playCount >= (AdPlayCounter.sysAd?.day_video_view_cnt ?: 0)) {
                ToastUtil.show("今日已达最大观看广告次数,请明日再试")
                return@setOnClickListener
            }
            loadRewardAd(parent.id, item.episode, parent.episodes)
        }
        binding?.linLike?.setOnClickListener {
            // Not followed: follow at once. Followed: ask first; the removal runs from the
            // dialog's cancle callback, and sure does nothing.
            if (parent.is_follow != 1) {
                addToFollowList(parent.id, binding?.imgLike, parent)
            } else {
                DialogHelper.showConfirmDialog("确定取消收藏吗？", "取消后可能找不到本剧哦！", "确定", "我再想想", object : ConfirmCallback {
                    override fun sure() {

                    }

                    override fun cancle() {
                        removeFollowList(parent.id, binding?.imgLike, parent)
                    }

                })
            }
        }
        // Chooses like or cancel by the item's current is_like. Views and item change only after
        // the server replies.
        binding?.imgZan?.setOnClickListener {
            if (item.is_like != 1) {
                like(parent.id, item)
            } else {
                cancelLike(parent.id, item)
            }
        }
    }

    /**
     * Requests a rewarded video for series id, starting at episode. Clearing rewardVideoAd first
     * lets showRewardAd accept the next ad. The slot's media extra carries id, episode and the
     * unlock count as JSON.
     */
    fun loadRewardAd(id: Int, episode: Int, episodes: Int) {
        // Throws if AppContextHolder.getContext() is null. The application context keeps the ad loader
        // from holding this view's Activity.
        rewardVideoAd = null
        val ttNative = TTAdSdk.getAdManager().createAdNative(AppContextHolder.getContext()!!.applicationContext)
        val map = HashMap<String, Any>()
        map["id"] = id
        map["episode"] = episode
        map["adv_unlock_video_cnt"] = AdPlayCounter.sysAd?.adv_unlock_video_cnt ?: 0
        LogUtils.d("============= dd  ${JsonHelper.toJson(map)}")
        // Code id and user id come from the server ad config and fall back to empty strings when
        // sysAd is null.
        val builder = AdSlot.Builder()
            .setCodeId(AdPlayCounter.sysAd?.incentive_advert_id ?: "")
            .setAdLoadType(TTAdLoadType.LOAD)
            .setMediaExtra(JsonHelper.toJson(map))
        builder.setUserID(AdPlayCounter.sysAd?.uid ?: "")
        // Both onRewardVideoAdLoad and the ad-carrying onRewardVideoCached call showRewardAd, so
        // the ad shows on whichever arrives first. Load errors are only logged, and the user sees
        // no message.
        ttNative.loadRewardVideoAd(builder.build(), object : TTAdNative.RewardVideoAdListener{
            override fun onError(code: Int, message: String?) {
                LogUtils.d("======  loadRewardVideoAd code $code $message")
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                showRewardAd(ad, episode, episodes, id)
            }

            override fun onRewardVideoCached() {
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                showRewardAd(ad, episode, episodes, id)
            }


        })
    }

    /**
     * Installs the interaction listener, then shows the ad in the activity that AdRewardShower
     * reports as current.
     */
    fun showRewardAd(ad: TTRewardVideoAd?, episode: Int, episodes: Int, id: Int) {
        // rewardVideoAd holds the shown ad until the next load, so a second callback for the same
        // ad returns here.
        if (rewardVideoAd != null) return
        rewardVideoAd = ad
        rewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
            }

            override fun onAdShow() {
                LogUtils.d("===========Callback --> rewardVideoAd show")
            }

            override fun onAdVideoBarClick() {
                LogUtils.d("===========Callback --> rewardVideoAd bar click")
            }

            // Posts AdSuccessEvent whether or not a reward arrived. rewarded tells receivers
            // which, together with the start episode, the series length and the id.
            override fun onAdClose() {
                LogUtils.d("===========Callback --> rewardVideoAd onAdClose")
                EventBus.getDefault().post(AdSuccessEvent(episode, rewarded, episodes, id))
            }

            override fun onVideoComplete() {
                LogUtils.d("===========Callback --> rewardVideoAd onVideoComplete")
            }

            override fun onVideoError() {
                LogUtils.d("===========Callback --> rewardVideoAd onVideoError")
            }

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                val rewardBundleModel = RewardResult(extraInfo)
                LogUtils.d(
                    """
                    Callback --> rewardVideoAd has onRewardArrived 
                    奖励是否有效：$isRewardValid
                    奖励类型：$rewardType
                    奖励名称：${rewardBundleModel.rewardName}
                    奖励数量：${rewardBundleModel.rewardAmount}
                    建议奖励百分比：${rewardBundleModel.rewardPropose}
                    错误信息：${rewardBundleModel.errorMsg}
                    错误码：${rewardBundleModel.errorCode}
                    """.trimIndent()
                )
                // Only a valid reward counts toward the daily limit checked by the ad button in
                // bindData.
                if (isRewardValid) {
                    rewarded = true
                    AdPlayCounter.playCount = AdPlayCounter.playCount + 1
                }
            }

            override fun onSkippedVideo() {
                LogUtils.d("===========Callback --> rewardVideoAd onSkippedVideo")
            }

        })
        // Reached only when the SDK handed over a null ad, since a non-null rewardVideoAd returned
        // earlier. The toast shows and nothing is displayed.
        if (rewardVideoAd == null) {
            ToastUtil.show("当前广告未加载好，请先点击加载广告")
        }
        rewardVideoAd?.showRewardVideoAd(AdRewardShower.getInstance().currentActivity())
    }

    /**
     * Progress is position as a percent of duration, kept to two decimals. Position 30000 of
     * duration 120000 gives 25. Each call inserts a row for RecommendFragment's current video and
     * episode before any upload check.
     */
    @SuppressLint("SetTextI18n")
    override fun setProgress(duration: Int, position: Int) {
        val format = NumberUtils.format((position * 100.0) / duration, 2)
        val s = format.toString()
        AppDatabase.getInstance(context)
            .videoProgressDao()
            .insert(
                VideoProgressData(
                    RecommendFragment.currentVideoId,
                    RecommendFragment.currentEpisode,
                    s
                )
            )
        // Positions under 5000 are saved locally above but never uploaded.
        if (position < 5000) return
        // Returns when the video id and the episode both match the last uploaded values, and
        // only otherwise records the new pair and uploads.
        if (lastPlayId == RecommendFragment.currentVideoId &&
            lastEpisode == RecommendFragment.currentEpisode
        ) {
            return
        }
        lastPlayId = RecommendFragment.currentVideoId
        lastEpisode = RecommendFragment.currentEpisode
        uploadPlaySchedule(s)
    }

    /**
     * Sends one record as a JSON list, serialized to a string and placed under "data" in a second
     * JSON object. The server therefore receives a string field, not an array. The success handler
     * is empty and errors are dropped.
     */
    @SuppressLint("CheckResult")
    fun uploadPlaySchedule(schedule: String) {
        val map = HashMap<String, Any>()
        val list = ArrayList<Any>()
        val hashMap = HashMap<String, Any>()
        hashMap["play_id"] = RecommendFragment.currentVideoId
        hashMap["episode"] = RecommendFragment.currentEpisode
        hashMap["schedule"] = schedule
        list.add(hashMap)
        val json = JsonHelper.toJson(list)
        map["data"] = json
        val param = JsonHelper.toJson(map)
        HttpRequest.post("app/my-home/watch/add-record")
            .addParam("param", param)
            .toObservable<Any>(typeOf<Any>().javaType)
            .subscribe({ data: Any? ->
                onUploadPlaySuccess(
                    data
                )
            }) { e: Throwable ->
            }
    }

    private fun onUploadPlaySuccess(o: Any?) {

    }

    /**
     * Refreshes only the follow icon. The count text and the bean captured by the follow listener
     * keep their old values.
     */
    fun setImageFollow(data: VideoDetailBean?) {
        data?.let { binding?.imgLike?.isSelected = (data.is_follow == 1) }
    }

    /**
     * On success, marks the item liked and adds one to its count. The view and the object the
     * click listener reads change together, and errors only toast.
     */
    @SuppressLint("CheckResult")
    fun like(playId: Int, item: VideoDetailItem) {
        val map = HashMap<String, Any>()
        map["play_id"] = playId
        map["episode"] = item.episode
        val param = JsonHelper.toJson(map)
        HttpRequest.post("app/home-page/episode-like")
            .addParam("param", param)
            .toObservable<Any>(typeOf<Any>().javaType)
            .schedule(RxSchedulers.ioToMain<Any>())
            .subscribe({
                binding?.imgZan?.isSelected = true
                item.is_like = (1)
                item.like_num = (item.like_num + 1)
                binding?.tvZanCount?.text = (item.like_num.toString())
            }) { e: Throwable ->
                ToastUtil.show(
                    ToastUtil.errorMessage(
                        e
                    )
                )
            }
    }


    @SuppressLint("CheckResult")
    fun cancelLike(playId: Int, item: VideoDetailItem) {
        val map = HashMap<String, Any>()
        map["play_id"] = playId
        map["episode"] = item.episode
        val param = JsonHelper.toJson(map)
        HttpRequest.post("app/home-page/episode-like/cancel")
            .addParam("param", param)
            .toObservable<Any>(typeOf<Any>().javaType)
            .schedule(RxSchedulers.ioToMain<Any>())
            .subscribe({
                binding?.imgZan?.isSelected = false
                item.is_like = (0)
                // Count is floored at 0: 0 stays 0, and 3 becomes 2.
                item.like_num = (if (item.like_num != 0) item.like_num - 1 else 0)
                binding?.tvZanCount?.text = (item.like_num.toString())
            }) { e: Throwable ->
                ToastUtil.show(
                    ToastUtil.errorMessage(
                        e
                    )
                )
            }
    }

    /**
     * On success, sets is_follow and adds one to follow_num on the captured bean, updates the icon
     * through binding, and posts LikeListEvent for listeners that track follows.
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    fun addToFollowList(playId: Int, imgLike: ImageView?, videoData: VideoDetailBean) {
        val map = HashMap<String, Any>()
        map["play_id"] = playId
        val param = JsonHelper.toJson(map)
        HttpRequest.post("app/home-page/add-follow-play")
            .addParam("param", param)
            .toObservable<Any>(typeOf<Any>().javaType)
            .schedule(RxSchedulers.ioToMain<Any>())
            .subscribe({
                ToastUtil.show("已添加至追剧,可在首页-追剧查看所有收藏剧集")
                binding?.imgLike?.isSelected = true
                videoData.is_follow = (1)
                videoData.follow_num = (videoData.follow_num + 1)
                binding?.tvLikeCount?.text = (videoData.follow_num.toString())
                EventBus.getDefault().post(LikeListEvent())
            }) { e: Throwable ->
                ToastUtil.show(
                    ToastUtil.errorMessage(e)
                )
            }
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    fun removeFollowList(playId: Int, imgLike: ImageView?, videoData: VideoDetailBean) {
        val map = HashMap<String, Any>()
        val list = ArrayList<Int>()
        list.add(playId)
        // play_ids is sent as one comma-joined string. With a single id, it is just that id, such
        // as "42".
        map["play_ids"] = list.joinToString(",")
        val param = JsonHelper.toJson(map)
        HttpRequest.post("app/home-page/del-follow-play")
            .addParam("param", param)
            .toObservable<Any>(typeOf<Any>().javaType)
            .schedule(RxSchedulers.ioToMain<Any>())
            .subscribe({
                binding?.imgLike?.isSelected = false
                videoData.is_follow = 0
                videoData.follow_num = videoData.follow_num - 1
                binding?.tvLikeCount?.text = (videoData.follow_num.toString())
                EventBus.getDefault().post(LikeListEvent())
            }) { e: Throwable ->
                ToastUtil.show(
                    ToastUtil.errorMessage(e)
                )
            }
    }

    /**
     * Spends coins to unlock one episode. On success, copies the returned video_url into item and
     * posts UnLockEvent; the fee panel itself is not hidden here.
     */
    @SuppressLint("CheckResult")
    fun coinUnlock(id: Int, episode: Int, item: VideoDetailItem) {
        val map = HashMap<String, Any>()
        map["play_id"] = id
        map["episode"] = episode
        val param = JsonHelper.toJson(map)
        HttpRequest.post("app/home-page/episode-unlock/coin")
            .addParam("param", param)
            .toObservable<VideoDetailItem>(typeOf<VideoDetailItem>().javaType)
            .schedule(RxSchedulers.ioToMain<VideoDetailItem>())
            .subscribe({ data: VideoDetailItem ->
                item.video_url = (data.video_url)
                EventBus.getDefault().post(UnLockEvent())
            }) { e: Throwable ->
                ToastUtil.show(
                    ToastUtil.errorMessage(e)
                )
                // Only this server error code opens recharge. All other errors just show a
                // toast.
                if (ToastUtil.errorCode(e) == "20402")
                    CoinUnlockHelper.toRecharge(id, episode, 1)
            }
    }

}
