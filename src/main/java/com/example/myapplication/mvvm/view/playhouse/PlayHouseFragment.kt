/*
 * Shows a tab strip over a view pager of category pages and owns one video view that those pages
 * play through. initView builds the CategoryVideoView with its render factory and controller and
 * registers it with VideoViewManager. It then observes the view model's categories and asks for
 * them to be loaded. Each emission rebuilds the parallel titles and fragments lists and installs a
 * new adapter. Page selection resumes the chosen page and pauses the others, while the fragment's
 * own lifecycle pauses, resumes and releases the shared view.
 */
package com.example.myapplication.mvvm.view.playhouse

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.FragmentLayoutPlayhouseBinding
import com.example.myapplication.mvvm.model.CategoryListItem
import com.example.myapplication.mvvm.view.MainActivity
import com.example.myapplication.mvvm.viewmodel.PlayHouseViewModel
import helper.CoinUnlockHelper
import player.PlayerConfig
import player.PlayerController
import player.RenderViewFactory
import video.CategoryVideoView
import base.BaseBindingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.doikki.videoplayer.player.VideoViewManager

class PlayHouseFragment : BaseBindingFragment<FragmentLayoutPlayhouseBinding>() {
    private val viewModel: PlayHouseViewModel by viewModel()
    private val titles = ArrayList<String>()
    /**
     * Kept index-aligned with titles: the adapter counts pages from titles but serves fragments
     * from this list.
     */
    private var fragments = ArrayList<NormalCategoryFragment>()

    /**
     * Index 0 is always the fixed first page, created with (true, -1), and category i sits at
     * index i + 1, so the two lists grow together.
     */
    private fun bindCategories(
        categories: ArrayList<CategoryListItem>
    ) {
        titles.clear()
        fragments.clear()
        titles.add("精选")
        fragments.add(NormalCategoryFragment.newInstance(true, -1))
        categories.forEach {
            titles.add(it.title)
            fragments.add(NormalCategoryFragment.newInstance(false, it.id))
        }
        // A new adapter is installed on every emission so the pager reads the rebuilt lists rather
        // than stale pages.
        binding.viewPager.adapter = PagerAdapter(childFragmentManager)
        binding.viewPager.addOnPageChangeListener(PageChangeListener())
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.viewPager.currentItem = 0
        // There is one more page than categories, so this limit keeps every page alive: with 3
        // categories there are 4 pages, and a limit of 3 on each side covers them all.
        binding.viewPager.offscreenPageLimit = categories.size
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_layout_playhouse
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only when the main activity's current tab is 1; otherwise the view
        // stays paused after onPause.
        if (MainActivity.currentTab == 1) {
            videoView?.resume()
        }
    }

    override fun initView() {
        BarUtils.addMarginTopEqualStatusBarHeight(binding.tabLayout)
        videoView = CategoryVideoView(requireContext())
        videoView?.setRenderViewFactory(RenderViewFactory.create())
        videoView?.setLooping(false)
        videoController = PlayerController(requireContext())
        videoView?.setVideoController(videoController)
        // Registers the shared view with the player manager under the tag the category pages look up.
        VideoViewManager.instance().add(videoView, PlayerConfig.videoViewTag())
        binding.imgSearch.setOnClickListener {
            onSearchClick(it)
        }
        observeCategories()
        viewModel.loadCategory()
    }

    private fun onSearchClick(it: View) {
        CoinUnlockHelper.toSearch()
    }

    private fun observeCategories() {
        viewModel.categoryLiveData.observe(viewLifecycleOwner) {
            bindCategories(it)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    private var videoView: CategoryVideoView? = null
    private var videoController: PlayerController? = null
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun pauseVideo() {
        videoView?.pause()
    }

    fun resumeVideo() {
        videoView?.resume()
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * Only the selected index resumes; every other page is told to pause, so at most one page
         * drives the shared view.
         */
        override fun onPageSelected(position: Int) {
            fragments.forEachIndexed { index: Int, fragment: NormalCategoryFragment ->
                if (index == position) {
                    fragment.resumePlayback()
                } else {
                    fragment.pauseVideo()
                }
            }
        }
    }

    private inner class PagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, 0) {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The fragment manager may hand back an instance it restored instead of the one from
            // getItem. Writing it back into the list keeps onPageSelected calling the fragment
            // that is actually attached.
            val fragment = super.instantiateItem(container, position) as NormalCategoryFragment
            fragments[position] = fragment
            return fragment
        }
    }

    override fun onDestroyView() {
        // The shared player is released before the view is torn down.
        videoView?.release()
        super.onDestroyView()
        clearViewCache()
    }
}
