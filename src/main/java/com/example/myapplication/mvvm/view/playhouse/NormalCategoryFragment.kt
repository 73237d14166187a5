/*
 * Lists one category's videos in a pull-to-refresh list and plays video inline in the item whose
 * player container is fully on screen. One shared CategoryVideoView is taken from VideoViewManager
 * by tag. playItem moves it between item containers: it releases the player, sets a new URL,
 * reparents it, starts it and records playingPosition. Three things trigger playback or release:
 * scroll-idle scans for a fully visible item, detaching the item that holds the player releases
 * it, and the view model's playFirstEvent plays item 0. Auto-load instances page the default list
 * and load on their first resume; the others page by categoryId from initData.
 */
package com.example.myapplication.mvvm.view.playhouse

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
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
import util.VideoPlayerHelper
import video.CategoryVideoView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoViewManager
import xyz.doikki.videoplayer.util.L

/**
 * 正常视频分类列表
 */
class NormalCategoryFragment: BaseBindingFragment<LayoutNormalCategoryFragmentBinding>() {
   companion object{
       /**
        * Both values live in the arguments bundle. The getters below reread it on every access, so
        * with no bundle autoLoad is false and categoryId is -1.
        */
       fun newInstance(autoLoad : Boolean, categoryId : Int) = NormalCategoryFragment().apply {
          arguments = bundleOf("autoLoad" to autoLoad, "categoryId" to categoryId)
       }
   }
    val viewModel: NormalCategoryViewModel by viewModel()
    private var adapter: ItemListAdapter? = null
    private var videoView: CategoryVideoView? = null
    private val autoLoad get() = arguments?.getBoolean("autoLoad") ?: false
    private val categoryId get() = arguments?.getInt("categoryId", -1) ?: -1
    /**
     * This makes an auto-load instance fetch the default list on its first onResume only; later
     * resumes keep the loaded list.
     */
    private var pendingLoad = true

    /**
     * Adapter position of the item now holding the player, or -1 when none. releaseVideo and the
     * idle-state listener reset it, and resumePlayback reads it.
     */
    private var playingPosition = -1
    override fun initView() {
        // The cast is to a nullable type, so if nothing is registered under the tag, videoView
        // stays null and every later player call is skipped through safe calls.
        videoView   = VideoViewManager.instance().get(PlayerConfig.videoViewTag()) as  CategoryVideoView?
        videoView?.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                // 0: idle
                if (playState == 0) {
                    // Once the player goes idle, it is detached from its item and the position is
                    // cleared, so resumePlayback will not restart it.
                    VideoPlayerHelper.removeFromParent(videoView)
                    playingPosition = -1
                }
            }
        })
        adapter = ItemListAdapter()

        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty,null)
        adapter?.setEmptyView(emptyView)

        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NormalCategoryFragment.adapter
        }
        if(autoLoad){
            binding.refreshLayout.setEnableLoadMore(false)
        }
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore() }
        // play the fully visible item once scrolling stops
        binding.recyclerview.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleItem(recyclerView)
                }
            }
        })
        // release the player if this child's container holds it
        binding.recyclerview.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener{
            override fun onChildViewDetachedFromWindow(view: View) {
                // This lookup matches playItem, which inserts the player at index 0 of
                // frm_container inside the R.id.normal view. Rows without these views yield null
                // and are ignored.
                val group: ViewGroup? =  view.findViewById<CategoryNormalView>(R.id.normal)?.findViewById<FrameLayout>(R.id.frm_container)
                val childAt = group?.getChildAt(0)
                if(childAt != null && childAt == videoView){
                    releaseVideo()
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {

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
        // Children are scanned in layout order and the loop returns on the first match, so at most
        // one item is started per scroll stop.
        for(position in 0 until childCount){
            val childAt = recyclerView.getChildAt(position)
            // Only children whose tag holds their BaseViewHolder are considered; others are
            // skipped.
            if( childAt != null && childAt.tag  is BaseViewHolder){
                val baseViewHolder = childAt.tag as BaseViewHolder
                val  rect = Rect()
                val   categoryNormalView =    baseViewHolder.getView<CategoryNormalView>(R.id.normal)
                val frameLayoutView =   categoryNormalView.findViewById<FrameLayout>(R.id.frm_container)
                // Get the Rect containing the visibility region
                frameLayoutView.getLocalVisibleRect(rect);

                //get the entire height of the item
                val entireHeight = frameLayoutView.height;

                // getLocalVisibleRect reports the visible part in the container's own coordinates.
                // For example, a 300px container with its top 40px scrolled off gives top 40 and
                // fails, while an unclipped one gives 0 and 300 and plays.
                if( rect.top ==0 && rect.bottom == entireHeight){
                    playItem(baseViewHolder.absoluteAdapterPosition)
                    return;
                }
            }
        }
    }

    private fun observeViewModel() {
        // Each observer is bound to the fragment's lifecycle and reacts only to true; false or
        // null values change nothing.
        viewModel.loading.observe(this) { onPrimaryEvent(it) }
        viewModel.content.observe(this) { onSecondaryEvent(it) }
        viewModel.empty.observe(this) { onTertiaryEvent(it) }
        viewModel.error.observe(this) { if (it == true) showError() }
        viewModel.playFirstEvent.observe(this) { onScrollToTopEvent(it) }
    }

    private fun onPrimaryEvent(selected: Boolean?) {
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
            // Posting waits until the list has laid out the new data, because playItem needs the
            // bound view at position 0 and gets null before that.
            binding.recyclerview.post { playFirstItem() }
        }
    }

    private fun playFirstItem() {
        playItem(0)
    }

    override fun initData() {
        super.initData()
        if(!autoLoad){
            // Category instances fetch their first page here, while auto-load instances wait for
            // onResume.
            viewModel.loadCategoryList(categoryId,false,binding.refreshLayout, adapter)
        }
    }

    private fun onRefresh() {
        // Auto-load fragments page through the default list, others through categoryId. The
        // boolean is false for refresh and true for load-more.
        if(autoLoad){
            viewModel.loadDefaultList(false, binding.refreshLayout ,adapter)
        }else{
            viewModel.loadCategoryList(categoryId,false, binding.refreshLayout, adapter)
        }
    }

    private fun onLoadMore() {
        if(autoLoad) {
            viewModel.loadDefaultList(true, binding.refreshLayout, adapter)
        }else{
            viewModel.loadCategoryList(categoryId,true, binding.refreshLayout, adapter)
        }
    }

    /**
     * Pausing keeps playingPosition, so resumePlayback can later restart the same item, though it
     * does so from scratch through playItem.
     */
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
     * Any current playback is always stopped first. If the position has no CategoryBean or its
     * view is not laid out, the method returns with the player released and playingPosition at -1.
     */
    private fun playItem(position: Int) {
        videoView?.resetState();
        releaseVideo()
        val categoryBean = adapter?.data?.getOrNull(position) as CategoryBean? ?: return
        // A null fname is passed as an empty string to buildUrl.
        videoView?.setUrl(
            VideoPlayerHelper.buildUrl(
                categoryBean.video_url,
                categoryBean.id,
                categoryBean.fname ?: ""
            )
        )
        // getViewByPosition returns null for items that are not currently laid out, such as
        // offscreen rows.
        val categoryNormalView = adapter?.getViewByPosition(position, R.id.normal) as CategoryNormalView? ?: return
        val viewById = categoryNormalView.findViewById<FrameLayout>(R.id.frm_container)
        val videoController = videoView?.videoController
        videoController?.addControlComponent(categoryNormalView, true)
        // A view can have only one parent, so the player is detached from any previous container
        // before addView. Without this, addView would throw IllegalStateException.
        VideoPlayerHelper.removeFromParent(videoView)
        // Index 0 puts the player under the container's other children, and it is the slot the
        // detach listener checks.
        viewById?.addView(videoView, 0)
        videoView?.start()
        playingPosition = position
    }

    override fun getLayoutId(): Int {
       return R.layout.layout_normal_category_fragment
    }

    override fun onResume() {
        super.onResume()
        if(autoLoad && pendingLoad){
            pendingLoad = false
            viewModel.loadDefaultList(false, binding.refreshLayout, adapter)
        }
    }

    /**
     * Reloads the first page from the same source that this instance pages through.
     */
    override fun reloadData() {
        super.reloadData()
        if(autoLoad){
            viewModel.loadDefaultList(false, binding.refreshLayout, adapter)
        }else{
            viewModel.loadCategoryList(categoryId,false, binding.refreshLayout, adapter)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
