/*
 * Shows a vertical, page-by-page feed of recommended videos, with one CategoryVideoView player
 * moved between pages. initView builds the player and controller, connects the refresh layout to
 * RecommendViewModel, and observes the play, error, empty and content signals. When
 * ViewPagerLayoutManager reports a selected or released page, playVideo moves the player into that
 * item, plays a proxy URL, and asks for the next page when the last item plays. The companion
 * fields hold the current video, episode and manual-pause flag, and the lifecycle methods pause or
 * resume playback depending on the main tab.
 */
package com.example.myapplication.mvvm.view.home

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.FragmentLayoutRecommendBinding
import com.example.myapplication.mvvm.view.MainActivity
import com.example.myapplication.mvvm.view.adapter.VideoListAdapter
import com.example.myapplication.mvvm.viewmodel.RecommendViewModel
import com.example.myapplication.widget.videoview.ViewPagerLayoutManager
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import player.PlayerController
import player.RenderViewFactory
import util.VideoPlayerHelper
import cache.CacheManager
import video.CategoryVideoView
import pager.PageChangeListener
import base.BaseBindingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.doikki.videoplayer.util.L

class RecommendFragment: BaseBindingFragment<FragmentLayoutRecommendBinding>() {

    val viewModel by viewModel<RecommendViewModel>()
    private var adapter: VideoListAdapter? = null
    private var videoView : CategoryVideoView? = null
    private var videoController: PlayerController? = null
    /**
     * Index of the page that holds the player; the page callbacks compare against it.
     */
    private var playPosition = 0
    /**
     * Page played when the layout manager reports its first layout is done.
     */
    private var savedPosition = 0


    override fun getLayoutId() = R.layout.fragment_layout_recommend

    /**
     * Shared by every instance and visible to other classes; while manualPause is true,
     * updatePlayback and onResume will not resume playback.
     */
    companion object {
        var currentVideoId: Int = 0
        var manualPause: Boolean = false
        var currentEpisode: Int = 1
    }

    override fun reloadData() {
        super.reloadData()
        // Passes false, as refresh does; playVideo passes true when it needs the next page.
        viewModel.loadRecommendList(false, binding.refreshLayout, adapter, binding.recyclerview)
    }

    override fun initView() {
        videoView = CategoryVideoView(requireContext())
        videoView?.setRenderViewFactory(RenderViewFactory.create())
        videoView?.setLooping(true)
        videoController = PlayerController(requireContext())
        videoView?.setVideoController(videoController)
        initRecyclerView()

        binding.refreshLayout.setRefreshFooter(RefreshFooterWrapper(binding.invisibleFooter))
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnRefreshListener { viewModel.loadRecommendList(false, binding.refreshLayout, adapter, binding.recyclerview) }
        // Load-more fetches nothing here; paging starts from playVideo, so the footer ends at
        // once.
        binding.refreshLayout.setOnLoadMoreListener { binding.refreshLayout.finishLoadMoreWithNoMoreData() }
        viewModel.loadRecommendList(false, binding.refreshLayout, adapter, binding.recyclerview)


        // A true value pauses a playing video; false resumes it unless the user paused manually.
        viewModel?.playRequest?.observe(this) { shouldPause ->
            updatePlayback(shouldPause)
        }

        // The error view's retry calls reloadData.
        viewModel?.error?.observe(this) {
            if (it) showError()
        }
        viewModel.empty.observe(this) { if (it) showEmpty() }
        viewModel.content.observe(this) { if (it) showContent() }
    }

    private fun initRecyclerView(){
        adapter = VideoListAdapter(false)
        val layoutManager = ViewPagerLayoutManager(requireContext(), LinearLayoutManager.VERTICAL)
        binding.recyclerview.layoutManager = layoutManager
        binding.recyclerview.adapter = adapter
        layoutManager.setListener(object : PageChangeListener{
            override fun onPageSelected(position: Int, top: Boolean) {
                // Selecting the page that is already playing does nothing, so the video does not
                // restart.
                if(playPosition == position) return
                playVideo(position)
            }
            override fun onPageRelease(top: Boolean, position: Int) {
                // Releases the player only if the page being left is the one holding it.
                if(playPosition == position){
                    videoView!!.release()
                }
            }
            override fun onInitComplete() {
                playVideo(savedPosition)
            }

        })
    }

    fun playVideo(p: Int) {
        // Both views are null if the item at p is not laid out, and then the player is not
        // attached.
        val container = adapter?.getViewByPosition(p, R.id.container) as FrameLayout?
        val viewHolder = adapter?.getViewByPosition(p, R.id.view) as RecommendView?
        videoView?.release()

        // One player is shared by all pages, so it is released above, then detached from its old page and
        // attached to the new item.
        VideoPlayerHelper.removeFromParent(videoView)
        // Returns if the adapter or its data is null, after the player has already been released
        // and detached.
        val bean = adapter?.data?.get(p) ?: return
        currentVideoId = bean.id
        currentEpisode = bean.episode
        // Builds the URL from the bean's video url, id and fname (empty when null), then maps it
        // through CacheManager.
        val proxyUrl = CacheManager.getInstance(requireContext()).getProxyUrl(
            VideoPlayerHelper.buildUrl(bean.video_url,bean.id,bean.fname ?: "")
        )
        L.i("startPlay: position: $p  url: $proxyUrl")
        videoView?.setUrl(proxyUrl)
        videoController?.addControlComponent(viewHolder, true)
        videoController?.setSeekBarTouchListener { isVisible -> setBottomVisibility(viewHolder, isVisible) }
        // Index 0 puts the player under the item's other child views.
        container?.addView(videoView, 0)
        videoView?.start()

        playPosition = p
        manualPause = false
        var totalSize = 0
        adapter?.data?.let {
            totalSize = it.size
        }
        // For example, with 10 items lastPosition is 9, so playing page 9 calls loadRecommendList
        // with true to load more.
        val lastPosition = totalSize - 1
        // Load the next page once the last item starts playing
        if (p == lastPosition) {
            viewModel.loadRecommendList(true, binding.refreshLayout, adapter, binding.recyclerview)
        }
        // If another tab is showing, the video is set up but paused at once.
        if (MainActivity.currentTab != 0){
            videoView?.pause()
        }

    }



    private fun updatePlayback(shouldPause: Boolean) {
        videoView?.let {
            if (shouldPause) {
                if (it.isPlaying) videoView?.pause()
            } else if (!it.isPlaying && !manualPause) {
                videoView?.resume()
            }
        }
    }

    private fun setBottomVisibility(viewHolder: RecommendView?, isVisible: Boolean) {
        viewHolder?.setBottomVis(isVisible)
    }

    override fun onPause() {
        super.onPause()
        // onHostPause is called only if the video was playing.
        if (videoView != null && videoView!!.isPlaying) {
            videoView?.pause()
            videoView?.onHostPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when tab 0 is active and the user did not pause manually.
        if (videoView != null && !videoView!!.isPlaying && !manualPause && MainActivity.currentTab == 0) {
            videoView?.resume()
        }
    }

    override fun onDestroyView() {
        // Releases the shared player before the view is torn down.
        videoView?.release()
        super.onDestroyView()
    }

}
