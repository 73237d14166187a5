package com.example.myapplication.mvvm.view.playhouse

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseBindingFragment
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutNormalCategoryFragmentBinding
import com.example.myapplication.mvvm.model.CategoryBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.viewmodel.NormalCategoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.PlayerConfig
import player.VideoPlayerHelper
import widget.ListVideoView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoViewManager
import xyz.doikki.videoplayer.util.L

/**
 * 正常视频分类列表
 */
class NormalCategoryFragment: BaseBindingFragment<LayoutNormalCategoryFragmentBinding>() {
   companion object{
       fun newInstance(autoLoad : Boolean, categoryId : Int) = NormalCategoryFragment().apply {
          this.autoLoad = autoLoad
           this.categoryId = categoryId
       }
   }
    val viewModel: NormalCategoryViewModel by viewModel()
    private var adapter: ItemListAdapter? = null
    private var videoView: ListVideoView? = null
    private var autoLoad = false
    /**
     * Stays -1 unless newInstance supplies an id.
     */
    private var categoryId = -1
    private var pendingLoad = true

    private var playingPosition = -1
    override fun initView() {
        // Shared instance looked up by tag. If none is registered this is null and every player
        // call below does nothing.
        videoView   = VideoViewManager.instance().get(PlayerConfig.videoViewTag()) as  ListVideoView?
        videoView?.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                // 0: idle
                if (playState == 0) {
                    VideoPlayerHelper.removeFromParent(videoView)
                    playingPosition = -1
                }
            }
        })
        adapter = ItemListAdapter()

        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty,null)
        adapter?.setEmptyView(emptyView)

        mBinding.recyclerview.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NormalCategoryFragment.adapter
        }
        if(autoLoad){
            mBinding.refreshLayout.P(false)
        }
        mBinding.refreshLayout.U { onLoadMore() }
        mBinding.refreshLayout.T { onRefresh() }
        // play the fully visible item once scrolling stops
        mBinding.recyclerview.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleItem(recyclerView)
                }
            }
        })
        // release the player if this child's container holds it
        mBinding.recyclerview.addOnChildAttachStateChangeListener(object : RecyclerView.q_2{
            override fun a(view: View) {
                val group: ViewGroup? =  view.findViewById<CategoryNormalView>(com.yalantis.ucrop.R.id.normal)?.findViewById<FrameLayout>(R.id.frm_container)
                val childAt = group?.getChildAt(0)
                // Comparing with the shared player instance means only the row currently hosting
                // it triggers a release.
                if(childAt != null && childAt == videoView){
                    releaseVideo()
                }
            }

            override fun b(view: View) {

            }
        })
        // observe view model events
        observeViewModel()
    }

    /**
     * Plays the first item whose player container is fully visible.
     */
    private fun playVisibleItem(recyclerView: RecyclerView?) {
        if (recyclerView == null) {
            return
        }
        val childCount = recyclerView.childCount
        L.d("ChildCount:" + childCount);
        for(position in 0 until childCount){
            val childAt = recyclerView.getChildAt(position)
            // Children whose tag is not a BaseViewHolder are skipped.
            if( childAt != null && childAt.tag  is BaseViewHolder){
                val baseViewHolder = childAt.tag as BaseViewHolder
                val  rect = Rect()
                val   categoryNormalView =    baseViewHolder.getView<CategoryNormalView>(com.yalantis.ucrop.R.id.normal)
                val frameLayoutView =   categoryNormalView.findViewById<FrameLayout>(R.id.frm_container)
                // Get the Rect containing the visibility region
                frameLayoutView.getLocalVisibleRect(rect);

                //get the entire height of the item
                val entireHeight = frameLayoutView.height;

                // Fully visible means the visible rect spans the whole container. With height 600,
                // a rect of 0..600 plays, while 40..600 (top clipped) is skipped.
                if( rect.top ==0 && rect.bottom == entireHeight){
                    playItem(baseViewHolder.absoluteAdapterPosition)
                    // Stop at the first match so only one row plays.
                    return;
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.showLoadingEvent().observe(this) { onPrimaryEvent(it) }
        viewModel.showContentEvent().observe(this) { onSecondaryEvent(it) }
        viewModel.showEmptyEvent().observe(this) { onTertiaryEvent(it) }
        viewModel.playFirstEvent().observe(this) { onScrollToTopEvent(it) }
    }

    private fun onPrimaryEvent(selected: Boolean?) {
        // False or null events are ignored; only true triggers the state change.
        if (selected == true) {
           showLoading()
        }
    }

    private fun onSecondaryEvent(visible: Boolean?) {
        if (visible == true) {
           showContent()
        }
    }

    private fun onTertiaryEvent(selected: Boolean?) {
        if (selected == true) {
           showEmpty()
        }
    }

    private fun onScrollToTopEvent(consumed: Boolean?) {
        if (consumed == true) {
            // Posted so it runs after the pending layout pass. Otherwise getViewByPosition may
            // find no view for row 0 and nothing plays.
            mBinding.recyclerview.post { playFirstItem() }
        }
    }

    private fun playFirstItem() {
        playItem(0)
    }

    override fun initData() {
        super.initData()
        // Auto-load fragments load on first resume instead, not here.
        if(!autoLoad){
            viewModel.loadCategoryList(categoryId,false,mBinding.refreshLayout, adapter)
        }
    }

    private fun onLoadMore() {
        // Auto-load fragments page through the default list, others through categoryId. The
        // boolean is false for load-more and true for refresh.
        if(autoLoad){
            viewModel.loadDefaultList(false, mBinding.refreshLayout ,adapter)
        }else{
            viewModel.loadCategoryList(categoryId,false, mBinding.refreshLayout, adapter)
        }
    }

    private fun onRefresh() {
        if(autoLoad) {
            viewModel.loadDefaultList(true, mBinding.refreshLayout, adapter)
        }else{
            viewModel.loadCategoryList(categoryId,true, mBinding.refreshLayout, adapter)
        }
    }

    fun pauseVideo() {
        videoView?.pause();
    }

    private fun releaseVideo() {
        videoView?.release();
        playingPosition = -1
    }

    fun resumePlayback() {
        if (playingPosition != -1) {
            playItem(playingPosition)
        }
    }

    /**
     * Only one player exists, so each call first releases it, which also clears playingPosition.
     * If the row's view is not laid out, the URL is set but nothing starts and playingPosition
     * stays -1.
     */
    private fun playItem(position: Int) {
        videoView?.resetState();
        releaseVideo()
        val categoryBean = adapter?.data?.get(position) as CategoryBean? ?: return
        videoView?.setUrl(
            VideoPlayerHelper.buildPlayUrl(
                categoryBean.video_url,
                categoryBean.id,
                categoryBean.fname ?: ""
            )
        )
        val categoryNormalView = adapter?.getViewByPosition(position, com.yalantis.ucrop.R.id.normal) as CategoryNormalView? ?: return
        val viewById = categoryNormalView.findViewById<FrameLayout>(R.id.frm_container)
        val videoController = videoView?.videoController
        videoController?.addControlComponent(categoryNormalView, true)
        // A view can have only one parent. Detach the player from the previous row first, or
        // addView throws.
        VideoPlayerHelper.removeFromParent(videoView)
        // Index 0 places the player beneath the row's other children in the container.
        viewById?.addView(videoView, 0)
        videoView?.start()
        // Set only after start, so resumePlayback replays just a row that actually began playing.
        playingPosition = position
    }

    override fun getLayoutId(): Int {
       return R.layout.layout_normal_category_fragment
    }

    override fun onResume() {
        super.onResume()
        // pendingLoad makes this initial load happen once, not on every resume.
        if(autoLoad && pendingLoad){
            pendingLoad = false
            viewModel.loadDefaultList(false, mBinding.refreshLayout, adapter)
        }
    }

    override fun reloadData() {
        super.reloadData()
        if(autoLoad){
            viewModel.loadDefaultList(false, mBinding.refreshLayout, adapter)
        }else{
            viewModel.loadCategoryList(categoryId,false, mBinding.refreshLayout, adapter)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
