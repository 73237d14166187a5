/*
 * Renders one catalogue entry as an overlay control component for a video player, combining a
 * data-bound layout with follow/unfollow server calls. The player hands over a ControlWrapper
 * through attach, which mute, replay and the follow dialog later use to drive playback. bindData
 * fills the layout from a CategoryBean and rebinds its click handlers to that bean, and
 * onPlayStateChanged switches the cover, replay row, episode label and voice button as playback
 * moves on. Follow toggles post to the server, and only on success change the bean's is_follow and
 * follow_num and refresh the icon and count.
 */
package com.example.myapplication.mvvm.view.playhouse

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutCategoryNormalViewBinding
import com.example.myapplication.mvvm.model.CategoryBean
import com.example.myapplication.mvvm.model.event.GoLikeTabEvent
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import org.greenrobot.eventbus.EventBus
import http.HttpRequest
import image.ImageLoader
import rx.RxSchedulers
import rx.schedule
import utils.AdPlayCounter
import util.ConfirmCallback
import util.DialogHelper
import util.FormatUtil
import helper.CoinUnlockHelper
import utils.JsonHelper
import util.errorMessage
import util.toast
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.util.L

class CategoryNormalView(context: Context,attrs: AttributeSet): ConstraintLayout(context,attrs),
        IControlComponent {

    /**
     * Set once in initView; AddFirstMovieDialog reads it to load the cover image.
     */
    private var mContext: Context? = null

    private var touchSlop = 0

    /**
     * Null until initView inflates the layout, so every view access goes through safe calls.
     */
    private var binding: LayoutCategoryNormalViewBinding? = null

    init {
        initView(context)
    }

    /**
     * Passed to the confirm dialog in onFollowClick; the remove request is sent from cancle, and
     * sure does nothing.
     */
    class RemoveFollowCallback(private val view: CategoryNormalView, private val myData: CategoryBean): ConfirmCallback {
        override fun sure() { }

        override fun cancle() {
            // Uses the same bean that was bound, so a successful removal updates the fields the
            // view shows.
            view.removeFollowList(myData.id, view.binding?.imgAdd, myData)
        }
    }

    /**
     * Dialog content shown after the first successful follow; its confirm button pauses this
     * view's player through the attached ControlWrapper.
     */
    class AddFirstMovieDialog(private val myData: CategoryBean, private val view: CategoryNormalView): OnBindView<CustomDialog>(R.layout.dialog_first_add_movie) {

        override fun onBind(dialog: CustomDialog, v: View) {
            val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
            val tvConfirm = v.findViewById<TextView>(R.id.tv_confirm)
            val tvTitle1 = v.findViewById<TextView>(R.id.tv_title1)
            val ivCover1 = v.findViewById<ImageView>(R.id.iv_cover1)
            val tvState = v.findViewById<TextView>(R.id.tv_state)

            // Equal episode counts show the finished label; any other pair shows the updating
            // label.
            tvState.text = if (myData.episodes == myData.total_episodes) "已完结" else "更新中"
            ImageLoader.load(view.mContext, myData.cover_url, ivCover1)
            tvTitle1.text = myData.title

            tvConfirm.setOnClickListener { v -> onGoToFollowClick(dialog, view, v) }

            tvCancel.setOnClickListener { v -> onDismissClick(dialog, v) }

        }

        private fun onGoToFollowClick(dialog: CustomDialog, view: CategoryNormalView, v: View) {
            dialog.dismiss()

            // Posts a GoLikeTabEvent to the default EventBus before pausing playback.
            EventBus.getDefault().post(GoLikeTabEvent())

            view.controlWrapper?.pause()
        }

        private fun onDismissClick(dialog: CustomDialog, v: View) {
            dialog.dismiss()
        }

    }

    /**
     * Can be called again for a new bean, because each call sets the click listeners again so they
     * capture the latest bean.
     */
    fun bindData(videoData: CategoryBean) {
        ImageLoader.load(mContext, videoData.cover_url, binding?.ivCover)

        binding?.imgReccomend?.visibility = if (videoData.selected_week == 1) VISIBLE else GONE
        // For example, episodes 12 of 12 gives "共12集", while 8 of 12 gives "更新至8集".
        binding?.tvSum?.text = if (videoData.episodes == videoData.total_episodes) "共${videoData.total_episodes}集" else "更新至${videoData.episodes}集"
        binding?.tvTitle?.text = videoData.title
        binding?.tvTag?.text = videoData.categorys
        binding?.tvContent?.text = videoData.desc
        binding?.tvAddCount?.text = "${FormatUtil.formatCount(videoData.follow_num)}在追"

        binding?.imgPlayAgain?.setOnClickListener { onPlayAgainClick(videoData, it) }

        // Picks the icon from is_follow, so it stays correct when a bean that was changed by a
        // follow callback is bound again.
        binding?.imgAdd?.setImageResource(if (videoData.is_follow == 1) R.drawable.icon_had_add else R.drawable.icon_add)
        binding?.imgPlayAgain?.setImageResource(R.drawable.icon_watch_goon)

        binding?.imgAdd?.setOnClickListener { onFollowClick(videoData, it) }
    }

    /**
     * Stays null until attach runs, so mute, replay and pause calls before then do nothing.
     */
    private var controlWrapper: ControlWrapper? = null

    private fun initView(context: Context) {
        mContext = context
        val from = LayoutInflater.from(getContext())
        // Passing this with attach true adds the inflated layout straight into this
        // ConstraintLayout.
        binding = DataBindingUtil.inflate(from, R.layout.layout_category_normal_view, this, true)

        binding?.imgVoice?.setOnClickListener { toggleMute(it) }

        binding?.linPlayAgain?.setOnClickListener { onReplayClick(it) }

        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    }

    /**
     * Called by the player; all playback control in this view goes through the stored wrapper.
     */
    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View? {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayerStateChanged(playerState: Int) {}

    /**
     * Only the states handled here change the overlay, and any other value leaves it as it is. The
     * state labelled STATE_PREPARED only logs.
     */
    override fun onPlayStateChanged(playState: Int) {
        when(playState) {
            -1 -> {
                L.e("STATE_ERROR ${hashCode()}")
                toast("播放出错，请稍后重试")
            }
            0 -> {
                L.e("STATE_IDLE ${hashCode()}")
                binding?.ivCover?.visibility = VISIBLE
                binding?.linPlayAgain?.visibility = GONE
                binding?.tvSum?.visibility = VISIBLE
                binding?.imgVoice?.visibility = GONE
            }
            3 -> {
                L.e("STATE_PLAYING ${hashCode()}")
                binding?.ivCover?.visibility = GONE
                binding?.tvSum?.visibility = GONE
                binding?.linPlayAgain?.visibility = GONE
                binding?.imgVoice?.visibility = VISIBLE

                // Reads the wrapper's current mute flag so the icon matches it when playback
                // starts.
                if (controlWrapper?.isMute == true) {
                    binding?.imgVoice?.setImageResource(R.drawable.icon_voice_mute)
                } else {
                    binding?.imgVoice?.setImageResource(R.drawable.icon_voice_open)
                }
            }
            4 -> {
                L.e("STATE_PAUSED ${hashCode()}")
                binding?.ivCover?.visibility = GONE
                binding?.tvSum?.visibility = GONE
                binding?.linPlayAgain?.visibility = GONE
                binding?.imgVoice?.visibility = VISIBLE
            }
            2 -> {
                L.e("STATE_PREPARED ${hashCode()}")
            }
            // playback completed
            5 -> {
                // On completion the cover and replay row are shown, and the episode label and
                // voice button are hidden.
                binding?.ivCover?.visibility = VISIBLE
                binding?.tvSum?.visibility = GONE
                binding?.linPlayAgain?.visibility = VISIBLE
                binding?.imgVoice?.visibility = GONE
            }
        }
    }

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    /**
     * Flips the player's mute flag and sets the matching icon right away, without waiting for a
     * state change.
     */
    private fun toggleMute(view: View) {
        if (controlWrapper?.isMute == true) {
            controlWrapper?.isMute = false
            binding?.imgVoice?.setImageResource(R.drawable.icon_voice_open)
        } else {
            controlWrapper?.isMute = true
            binding?.imgVoice?.setImageResource(R.drawable.icon_voice_mute)
        }
    }

    private fun onReplayClick(view: View) {
        // Restarts playback through the wrapper, using the replay row that is shown after
        // completion.
        controlWrapper?.replay(true)
    }

    private fun onPlayAgainClick(myData: CategoryBean, view: View) {
        // Passes false, the bean id and its episode to CoinUnlockHelper.toLikeDetail.
        CoinUnlockHelper.toLikeDetail(false, myData.id, myData.episode)
    }

    private fun onFollowClick(myData: CategoryBean, view: View) {
        // Any is_follow value other than 0 is treated as followed and asks for confirmation before
        // removal.
        if (myData.is_follow == 0) {
            addToFollowList(myData.id, binding?.imgAdd, myData)
        } else {
            DialogHelper.showConfirmDialog("确定取消收藏吗？", "取消后可能找不到本剧哦！", "确定", "我再想想", RemoveFollowCallback(this, myData))
        }
    }

    private fun addToFollowList(id: Int, view: ImageView?, myData: CategoryBean) {
        val args = hashMapOf<String, Any>()
        args["play_id"] = id

        // Sends the args as JSON under "param", with network work on io and the result handled on
        // the main thread.
        HttpRequest.post("app/home-page/add-follow-play").add("param", JsonHelper.toJson(args))
            .toObservable<Any>(Any::class.java)
            .schedule(RxSchedulers.ioToMain())
            .subscribe({ onAddFollowSuccess(myData, it) }, {onAddFollowError(it)})
    }

    private fun onAddFollowError(it: Throwable) {
        toast(errorMessage(it))
    }

    /**
     * The response body is ignored; success alone marks the bean as followed.
     */
    private fun onAddFollowSuccess(myData: CategoryBean, it: Any?) {
        //是否需要弹窗
        if (SPUtils.getInstance().getBoolean(AdPlayCounter.key(), true)) {
            SPUtils.getInstance().put(AdPlayCounter.key(), false)

            showRemoveFollowDialog(myData)
        } else {
            toast("已添加至追剧,可在首页-追剧查看所有收藏剧集")
        }

        //icon_had_add
        binding?.imgAdd?.setImageResource(R.drawable.icon_had_add)
        myData.is_follow = 1
        // Local count update without a refetch, for example 99 becomes 100 and the label is
        // rebuilt through FormatUtil.formatCount.
        myData.follow_num = myData.follow_num + 1
        binding?.tvAddCount?.text = "${FormatUtil.formatCount(myData.follow_num)}在追"
    }

    private fun removeFollowList(id: Int, view: ImageView?, myData: CategoryBean) {
        val args = hashMapOf<String, Any>()
        // Builds a comma-joined id string from a single id, so id 42 is sent as "42".
        args["play_ids"] = listOf(id).joinToString(",")

        HttpRequest.post("app/home-page/del-follow-play").add("param", JsonHelper.toJson(args))
            .toObservable<Any>(Any::class.java)
            .schedule(RxSchedulers.ioToMain())
            .subscribe({ onRemoveFollowSuccess(myData, it) }, {onRemoveFollowError(it)})
    }

    private fun onRemoveFollowError(it: Throwable) {
        toast(errorMessage(it))
    }

    /**
     * Mirrors onAddFollowSuccess by resetting the icon and is_follow and lowering the count by
     * one.
     */
    private fun onRemoveFollowSuccess(myData: CategoryBean, it: Any?) {
        binding?.imgAdd?.setImageResource(R.drawable.icon_add)
        myData.is_follow = 0
        myData.follow_num = myData.follow_num - 1
        binding?.tvAddCount?.text = "${FormatUtil.formatCount(myData.follow_num)}在追"
    }

    /**
     * Shows the first-follow dialog on the top activity, with a dark mask, and it cannot be
     * cancelled, so it closes only through its buttons.
     */
    private fun showRemoveFollowDialog(myData: CategoryBean) {
        CustomDialog.build().setCustomView(AddFirstMovieDialog(myData, this))
                .setCancelable(false)
                .setMaskColor(Color.parseColor("#BF000000"))
                .show(ActivityUtils.getTopActivity())
    }
}
