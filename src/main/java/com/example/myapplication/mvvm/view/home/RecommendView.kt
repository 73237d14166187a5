/*
 * Draws the per-video overlay of a feed player and serves as one of its control components.
 * bindVideo fills the cover, titles and counts from a VideoBean and wires the clicks, while attach
 * supplies the ControlWrapper that the touch handler uses for play, pause and speed. Follow,
 * unfollow, like and unlike each post a JSON param to the server. Only on success, on the main
 * thread, do they flip the icon, change the counter on that same VideoBean and refresh its label.
 * Player callbacks show or hide the cover and play icon, and setProgress stores the watched
 * percentage locally on each call, uploading a watch record once per video and episode. The id and
 * episode used for progress come from RecommendFragment's static fields, not from the bound bean.
 */
package com.example.myapplication.mvvm.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutReccommendViewBinding
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.local.table.VideoProgressData
import com.example.myapplication.mvvm.model.VideoBean
import com.example.myapplication.mvvm.model.event.LikeListEvent
import http.HttpRequest
import image.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import util.ConfirmCallback
import util.DialogHelper
import utils.JsonHelper
import util.ToastUtil
import helper.CoinUnlockHelper
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L

/**
 * Its only constructor takes a context and attributes, the form XML inflation uses; init runs
 * initView, so the binding exists before bindVideo can be called.
 */
class RecommendView constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs), IControlComponent {

    lateinit var appContext: Context
    /**
     * Set by attach; until then every playback call made through it is skipped by the safe calls.
     */
    private var controlWrapper: ControlWrapper? = null
    var touchSlop: Int = 0
    /**
     * Assigned in initView from init, and attached to this layout as its child content.
     */
    private var binding: LayoutReccommendViewBinding? = null
    /**
     * Play id and episode of the last uploaded watch record; both start at 0, so the first episode
     * that passes the threshold uploads unless its id and episode are both 0.
     */
    var lastPlayId: Int = 0
    var lastEpisode: Int = 0

    init {
        initView(context)
    }


    /**
     * The ImageView argument is not used; on success the binding's imgLike is updated instead. The
     * param is the JSON of a map holding play_id.
     */
    fun addToFollowList(playId: Int, it: ImageView?, videoData: VideoBean) {

        val jsonMap = hashMapOf<String, Any>()
        jsonMap["play_id"] = playId
        val jsonParam = JsonHelper.toJson(jsonMap)

        // observeOn moves both callbacks to the main thread, which they need because they change
        // views.
        HttpRequest.post("app/home-page/add-follow-play").add("param", jsonParam)
            .toObservable<Any>(Any::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onAddFollowSuccess(videoData, it)
            }, {
                onAddFollowError(videoData, it)
            })
    }

    private fun onAddFollowError(bean: VideoBean, it: Throwable) {
        ToastUtil.show(ToastUtil.errorMessage(it))
    }

    /**
     * Mutates the bean passed in, so the next linLike click sees is_follow == 1 and takes the
     * unfollow branch; e.g. follow_num 9 becomes 10. A LikeListEvent is then posted on the default
     * EventBus.
     */
    private fun onAddFollowSuccess(bean: VideoBean, it: Any) {
        ToastUtil.show("已添加至追剧,可在首页-追剧查看所有收藏剧集")
        binding?.imgLike?.isSelected = true
        bean.is_follow = 1
        bean.follow_num = bean.follow_num + 1
        binding?.tvLikeCount?.text = bean.follow_num.toString()
        EventBus.getDefault().post(LikeListEvent())
    }

    /**
     * Sends the play id with the bean's episode, so the like applies to one episode; is_like and
     * like_num change only in the success callback.
     */
    fun dianzan(play_id: Int, videoData: VideoBean) {

        val jsonMap = hashMapOf<String, Any>()
        jsonMap["play_id"] = play_id
        jsonMap["episode"] = videoData.episode
        val jsonParam = JsonHelper.toJson(jsonMap)

        HttpRequest.post("app/home-page/episode-like").add("param", jsonParam)
            .toObservable<Any>(Any::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLikeSuccess(videoData, it)
            }, {
                onLikeError(videoData, it)
            })
    }

    private fun onLikeError(bean: VideoBean, it: Throwable) {
        ToastUtil.show(ToastUtil.errorMessage(it))
    }

    /**
     * e.g. like_num 4 becomes 5, and imgZan switches to its selected image from select_zan.
     */
    private fun onLikeSuccess(bean: VideoBean, it: Any) {
        binding?.imgZan?.isSelected = true
        bean.is_like = 1
        bean.like_num = bean.like_num + 1
        binding?.tvZanCount?.text = bean.like_num.toString()
    }

    fun cancelDianzan(play_id: Int, videoData: VideoBean) {

        val jsonMap = hashMapOf<String, Any>()
        jsonMap["play_id"] = play_id
        jsonMap["episode"] = videoData.episode
        val jsonParam = JsonHelper.toJson(jsonMap)

        HttpRequest.post("app/home-page/episode-like/cancel").add("param", jsonParam)
            .toObservable<Any>(Any::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onCancelLikeSuccess(videoData, it)
            }, {
                onCancelLikeError(videoData, it)
            })
    }

    private fun onCancelLikeError(bean: VideoBean, it: Throwable) {
        ToastUtil.show(ToastUtil.errorMessage(it))
    }

    private fun onCancelLikeSuccess(bean: VideoBean, it: Any) {
        binding?.imgZan?.isSelected = false
        bean.is_like = 0
        // Clamped at zero: like_num 3 becomes 2, while 0 stays 0 instead of going to -1.
        bean.like_num = if (bean.like_num - 1 >= 0) bean.like_num - 1 else 0
        binding?.tvZanCount?.text = bean.like_num.toString()
    }

    /**
     * Joins the ids with commas, here a single one, so id 42 is sent as play_ids "42". The
     * ImageView argument is unused.
     */
    fun removeFollowList(playId: Int, it: ImageView?, videoData: VideoBean) {

        val jsonMap = hashMapOf<String, Any>()
        val ids = mutableListOf<Int>()
        ids.add(playId)
        jsonMap["play_ids"] = ids.joinToString(",")
        val jsonParam = JsonHelper.toJson(jsonMap)

        HttpRequest.post("app/home-page/del-follow-play").add("param", jsonParam)
            .toObservable<Any>(Any::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onRemoveFollowSuccess(videoData, it)
            }, {
                onRemoveFollowError(videoData, it)
            })
    }

    private fun onRemoveFollowError(bean: VideoBean, it: Throwable) {
        ToastUtil.show(ToastUtil.errorMessage(it))
    }

    private fun onRemoveFollowSuccess(bean: VideoBean, it: Any) {
        binding?.imgLike?.isSelected = false
        bean.is_follow = 0
        // Same clamp as for likes: follow_num 1 becomes 0, and 0 stays 0.
        bean.follow_num = if (bean.follow_num - 1 >= 0) bean.follow_num - 1 else 0
        binding?.tvLikeCount?.text = bean.follow_num.toString()
        EventBus.getDefault().post(LikeListEvent())
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initView(context: Context) {
        appContext = context
        binding = LayoutReccommendViewBinding.inflate(
            LayoutInflater.from(
                getContext()
            ), this, true
        )

        // Posted to the view's handler on each press and removed on release or cancel, so it runs
        // only if the finger stays down for one second.
        val mLongPressed = Runnable {
            // 触发2倍速播放
            startSpeedBoost()
        }
        // Captured by the touch lambda and overwritten on every ACTION_DOWN, so it times one press
        // at a time.
        var startTime = 0L

        // Returns true for every event so this view receives the whole gesture. ACTION_DOWN
        // schedules the boost, and ACTION_UP cancels it and then acts on the press length.
        binding?.viewPlay?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 记录按下时间，延迟1秒触发长按
                handler.postDelayed(mLongPressed, 1000)
                startTime = System.currentTimeMillis()
            } else if (event.action == MotionEvent.ACTION_UP) {
                handler.removeCallbacks(mLongPressed)
                binding?.tvSpeed?.visibility = View.GONE
                binding?.layoutSpeedPlay?.visibility = View.VISIBLE
                // e.g. a release after 400 ms removes the pending boost and toggles play or pause.
                // A release after 1500 ms finds the boost already run, so only the speed goes back
                // to 1.
                val pressDuration = System.currentTimeMillis() - startTime
                if (pressDuration < 1000) {
                    // 短按时处理播放/暂停
                    if (controlWrapper?.isPlaying == true) {
                        controlWrapper?.setSpeed(1f)
                        controlWrapper?.pause()
                        binding?.ivPlay?.visibility = View.VISIBLE
                    } else {
                        controlWrapper?.setSpeed(1f) // 恢复正常速度
                        controlWrapper?.start()
                        binding?.ivPlay?.visibility = View.GONE
                    }
                    // Both static flags are toggled rather than set on each short tap, whether it
                    // paused or resumed.
                    RecommendFragment.manualPause = !RecommendFragment.manualPause
                    LikeDetailActivity.sResumeBlocked = !LikeDetailActivity.sResumeBlocked

                } else {
                    controlWrapper?.setSpeed(1f) // 恢复正常速度
                }
            } else if (event.action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(mLongPressed)
                controlWrapper?.setSpeed(1f) // 恢复正常速度
                binding?.tvSpeed?.visibility = View.GONE
                binding?.layoutSpeedPlay?.visibility = View.VISIBLE
            }
            true
        }

        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    }

    /**
     * Hides the play icon and the normal speed layout and shows tvSpeed; ACTION_UP or
     * ACTION_CANCEL hides tvSpeed again and shows the layout.
     */
    private fun startSpeedBoost() {
        controlWrapper?.setSpeed(2f)
        binding?.ivPlay?.visibility = View.GONE
        binding?.tvSpeed?.visibility = View.VISIBLE
        binding?.layoutSpeedPlay?.visibility = View.GONE
    }

    /**
     * Each listener captures this videoData, so binding another bean replaces them. isShowTitle
     * true hides the bottom bar with GONE.
     */
    fun bindVideo(videoData: VideoBean, isShowTitle: Boolean) {
        ImageLoader.load(appContext, videoData.cover_url, binding?.ivCover)
        binding?.tvTitle?.text = videoData.title
        binding?.tvCount?.text = "第" + videoData.episode + "集"
        // Shows a total once all episodes are out, else an updated-to count; e.g. episodes 12 with
        // total_episodes 30 shows the updated-to text with 12.
        binding?.tvSumCount?.text = if (videoData.episodes == videoData.total_episodes) "共" + videoData.total_episodes + "集" else "更新至" + videoData.episodes + "集"

        binding?.colBottom?.setBackgroundColor(ColorUtils.getColor(R.color.color_4a000000))
        binding?.img1?.setImageResource(R.drawable.ic_more)
        binding?.tvBack?.setImageResource(R.drawable.ic_right)
        binding?.tvNext?.text = "下一集"
        binding?.tvNext?.setBackgroundResource(R.drawable.shape_next)
        // tvNext passes false and the three other controls pass true to toLikeDetail, all with the
        // same id and episode.
        binding?.tvNext?.setOnClickListener {
            CoinUnlockHelper.toLikeDetail(false, videoData.id, videoData.episode)
        }
        binding?.tvBack?.setOnClickListener {
            CoinUnlockHelper.toLikeDetail(true, videoData.id, videoData.episode)
        }
        binding?.img1?.setOnClickListener {
            CoinUnlockHelper.toLikeDetail(true, videoData.id, videoData.episode)
        }
        binding?.tvSumCount?.setOnClickListener {
            CoinUnlockHelper.toLikeDetail(true, videoData.id, videoData.episode)
        }

        binding?.colBottom?.visibility = if (isShowTitle) View.GONE else View.VISIBLE
        //设置自定义的点赞切换效果图片
        binding?.imgZan?.setImageResource(R.drawable.select_zan)
        binding?.imgZan?.isSelected = videoData.is_like == 1
        binding?.tvZanCount?.text = videoData.like_num.toString()
        binding?.tvLikeCount?.text = videoData.follow_num.toString()
        //设置自定义的点赞切换效果图片
        binding?.imgLike?.setImageResource(R.drawable.select_like)
        binding?.imgLike?.isSelected = videoData.is_follow == 1

        binding?.linLike?.setOnClickListener {
            if (videoData.is_follow != 1) {
                addToFollowList(videoData.id, binding?.imgLike, videoData)
            } else {
                // The dialog's cancle callback, not sure, calls removeFollowList; sure does
                // nothing.
                DialogHelper.showConfirmDialog("确定取消收藏吗？", "取消后可能找不到本剧哦！", "确定", "我再想想", object : ConfirmCallback {
                    override fun sure() {
                    }

                    override fun cancle() {
                        removeFollowList(videoData.id, binding?.imgLike, videoData)
                    }

                })
            }
        }

        // Chooses like or unlike from the bean's is_like, which the success callbacks keep
        // current.
        binding?.imgZan?.setOnClickListener {
            if (videoData.is_like != 1) {
                dianzan(videoData.id, videoData)
            } else {
                cancelDianzan(videoData.id, videoData)
            }
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
    }

    /**
     * The cover is shown on idle and hidden on pause and play. The play icon shows only when
     * paused. Completion stores progress "100".
     */
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_ERROR -> {
                L.e("STATE_ERROR " + this.hashCode())
                ToastUtil.show("播放出错，请稍后重试")
            }
            VideoView.STATE_IDLE -> {
                L.e("STATE_IDLE " + this.hashCode())
                binding?.ivCover?.visibility = View.VISIBLE
            }
            VideoView.STATE_PREPARED -> {
                L.e("STATE_PREPARED " + this.hashCode())
            }
            VideoView.STATE_PAUSED -> {
                L.e("STATE_PAUSED " + this.hashCode())
                binding?.ivCover?.visibility = View.GONE
                binding?.ivPlay?.visibility = View.VISIBLE
            }
            VideoView.STATE_PLAYING -> {
                binding?.ivCover?.visibility = View.GONE
                binding?.ivPlay?.visibility = View.GONE
            }
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                // Inserts on whatever thread delivers this callback, using the fragment's current
                // id and episode.
                AppDatabase.getInstance(context).videoProgressDao().insert(
                    VideoProgressData(
                        RecommendFragment.currentVideoId, RecommendFragment.currentEpisode, "100"
                    )
                )
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    /**
     * 设置底部是否显示
     */
    fun setBottomVis(isShow: Boolean) {
        // True makes the bar INVISIBLE, so it keeps its space, and false shows it; bindVideo hides
        // the same bar with GONE instead.
        binding?.colBottom?.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
    }

    /**
     * e.g. position 30000 of duration 120000 gives 25.0, formatted to two decimals; when duration
     * is 0, "0" is stored in place of the formatted value.
     */
    override fun setProgress(duration: Int, position: Int) {
        val valueDuration = (position * 100.0 / duration.toDouble())
        val schedule = NumberUtils.format(valueDuration, 2)

        AppDatabase.getInstance(context).videoProgressDao().insert(
            VideoProgressData(
                RecommendFragment.currentVideoId, RecommendFragment.currentEpisode, if (duration == 0) "0" else schedule.toString()
            )
        )

        // Uploads once per id and episode pair after position reaches 5000. The last pair stops
        // repeats on later calls, but returning to an episode after another has uploaded sends it
        // again.
        if (position >= 5000 && (lastPlayId != RecommendFragment.currentVideoId || lastEpisode != RecommendFragment.currentEpisode)) {
            lastPlayId = RecommendFragment.currentVideoId
            lastEpisode = RecommendFragment.currentEpisode
            uploadPlay(schedule)

        }
    }

    /**
     * Wraps one record in a list and serialises it, then serialises a map whose data entry is that
     * JSON string, so the param carries JSON inside a string. There is no observeOn, so the
     * callbacks, both empty, run on the thread the request emits on.
     */
    fun uploadPlay(schedule: String) {
        val params = hashMapOf<String, Any>()
        val watch = mutableListOf<Any>()
        val watchItem = hashMapOf<String, Any>()
        watchItem["play_id"] = RecommendFragment.currentVideoId
        watchItem["episode"] = RecommendFragment.currentEpisode
        watchItem["schedule"] = schedule
        watch.add(watchItem)
        val toJson = JsonHelper.toJson(watch)
        params["data"] = toJson
        val paramJson = JsonHelper.toJson(params)

        HttpRequest.post("app/my-home/watch/add-record").add("param", paramJson)
            .toObservable<Any>(Any::class.java)
            .subscribe({
                onUploadPlaySuccess(it)
            }, {
                onUploadPlayError(it)
            })
    }

    private fun onUploadPlayError(it: Throwable) {
    }

    private fun onUploadPlaySuccess(it: Any) {
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }


}
