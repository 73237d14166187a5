package com.example.myapplication.mvvm.view.home

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import base.BaseBindingFragment
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.FragmentLayoutHomeBinding
import com.example.myapplication.mvvm.model.event.ShowEditViewEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home tab of MainActivity: the followed dramas (tab 0) and the recommend feed (tab 1, shown
 * first). The edit icon, shown on the followed tab, puts that list into select mode; cancel leaves it.
 */
class HomeFragment : BaseBindingFragment<FragmentLayoutHomeBinding>() {

    private val fragments = arrayListOf<Fragment>(LikeFragment(), RecommendFragment())
    private val likeFragment get() = fragments[LIKE_TAB] as LikeFragment
    private val recommendFragment get() = fragments[RECOMMEND_TAB] as RecommendFragment
    private val titles = arrayListOf("追剧", "推荐")

    override fun getLayoutId(): Int = R.layout.fragment_layout_home

    override fun initView() {
        EventBus.getDefault().register(this)
        // Only the current page is resumed, so the feed pauses and resumes through its own
        // onPause/onResume when the pages are switched.
        binding.viewPager.adapter = PagerAdapter(childFragmentManager)
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Leaving the followed list ends its select mode.
                if (position != LIKE_TAB && binding.tvCancel.visibility == View.VISIBLE) {
                    likeFragment.exitSelectMode()
                }
                showEditView(position == LIKE_TAB)
            }
        })
        binding.imgEdit.setOnClickListener {
            likeFragment.enterSelectMode()
            binding.imgEdit.visibility = View.GONE
            binding.tvCancel.visibility = View.VISIBLE
        }
        binding.tvCancel.setOnClickListener {
            likeFragment.exitSelectMode()
            showEditView(true)
        }
        binding.viewPager.currentItem = RECOMMEND_TAB
        showEditView(false)
    }

    /** The edit icon shows on the followed tab only; cancel shows only in select mode. */
    private fun showEditView(show: Boolean) {
        binding.imgEdit.visibility = if (show) View.VISIBLE else View.GONE
        binding.tvCancel.visibility = View.GONE
    }

    /** Posted by LikeFragment once a delete has finished and it has left select mode. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowEditViewEvent(event: ShowEditViewEvent) {
        showEditView(binding.viewPager.currentItem == LIKE_TAB)
    }

    /** MainActivity calls this when it shows the home tab: the feed resumes if it is the current page. */
    fun resumeFeed() {
        if (view != null && binding.viewPager.currentItem == RECOMMEND_TAB) requestPlayback(false)
    }

    /** MainActivity calls this with true when it leaves the home tab: the feed pauses. */
    fun setFeedPaused(pause: Boolean) {
        requestPlayback(pause)
    }

    /** Selects tab [index]: 0 the followed dramas, 1 the recommend feed. */
    fun selectTab(index: Int) {
        if (view != null) binding.viewPager.currentItem = index
    }

    private fun requestPlayback(pause: Boolean) {
        // The feed's view model can only be reached once the feed page is attached.
        if (recommendFragment.isAdded) recommendFragment.viewModel.playRequest.value = pause
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private inner class PagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments[position] = fragment
            return fragment
        }
    }

    companion object {
        const val LIKE_TAB = 0
        private const val RECOMMEND_TAB = 1
    }
}
