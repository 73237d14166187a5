/*
 * Drives the theatre tab inside MainActivity. open() starts the activity against TestEnv's server
 * and taps the tab's button. It then finds the PlayHouseFragment and waits until all five category
 * pages have views and data. Pages are reached through the ViewPager's FragmentPagerAdapter, and
 * helpers read each page's adapter data or its bound row views. Pulls run by advancing the paused
 * main looper two seconds at a time. One test saves and rebuilds the activity from its state to
 * check that each page keeps its category.
 */
package com.example.myapplication.mvvm.view.playhouse

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.mvvm.model.CategoryBean
import com.example.myapplication.mvvm.view.MainActivity
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.kongzue.dialogx.R as DialogR
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import player.PlayerConfig
import video.CategoryVideoView
import xyz.doikki.videoplayer.player.VideoViewManager

/** The theatre tab: categories as tabs, their pages, the list preview and its voice toggle, follow/unfollow. */
@RunWith(RobolectricTestRunner::class)
class PlayHouseFragmentTest {
    @After
    fun tearDown() = TestEnv.reset()

    /**
     * Set by open() and replaced in the recreate test, so every test must call open() first.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var house: PlayHouseFragment

    private fun open() {
        TestEnv.useServer()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        // The theatre tab is chosen by tapping tv_city in the main layout.
        TestEnv.click(main.binding.root, R.id.tv_city)
        // single fails unless exactly one PlayHouseFragment is in the manager.
        house = main.supportFragmentManager.fragments.single { it is PlayHouseFragment } as PlayHouseFragment
        waitForPages()
    }

    private fun waitForPages() {
        // All five tabs, and each page's view and first titles, must be present, because the tests
        // index pages 0 to 4 and read their data.
        TestEnv.waitUntil { house.binding.tabLayout.tabCount == 5 && (0 until 5).all { page(it).view != null && titles(page(it)).isNotEmpty() } }
    }

    private fun page(index: Int) = (house.binding.viewPager.adapter as FragmentPagerAdapter).getItem(index) as NormalCategoryFragment

    /** Shows tab [index] and waits for its first page. */
    private fun tab(index: Int): NormalCategoryFragment {
        // Setting currentItem shows the page; the wait is for its first row to be bound, not just
        // for data to load.
        house.binding.viewPager.currentItem = index
        val page = page(index)
        TestEnv.waitUntil { page.binding.recyclerview.findViewHolderForAdapterPosition(0) != null }
        return page
    }

    private fun beans(page: NormalCategoryFragment) = (page.binding.recyclerview.adapter as ItemListAdapter).data.map { it as CategoryBean }

    private fun titles(page: NormalCategoryFragment) = beans(page).map { it.title }

    /**
     * Null when the row at pos is not bound.
     */
    private fun row(page: NormalCategoryFragment, pos: Int): CategoryNormalView? =
        page.binding.recyclerview.findViewHolderForAdapterPosition(pos)?.itemView?.findViewById(R.id.normal)

    private fun decor() = main.window.decorView

    /** Lets the pull animations run. */
    private fun animate() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun categoriesBecomeTabsAndATabPagesAndPreviews() {
        open()
        assertEquals(listOf("精选", "都市", "古装", "悬疑", "甜宠"), (0 until 5).map { house.binding.tabLayout.getTitleView(it).text.toString() })
        val choice = tab(0)
        // 精选: the week's picks in one grid row (type 2), then the rest by heat
        assertEquals(listOf("", "逆袭女王", "总裁的秘密合约", "宫墙深深"), titles(choice).take(4))
        val city = tab(1)
        // The 都市 category holds three plays.
        assertEquals(listOf("都市逆袭之路", "总裁的秘密合约", "逆袭女王"), titles(city))
        // a pull to refresh reloads page 1 and its first row previews in the shared player; the
        // voice icon toggles the sound
        city.binding.refreshLayout.autoRefresh()
        animate()
        // The shared player is fetched from VideoViewManager under the tag PlayerConfig gives.
        val player = VideoViewManager.instance().get(PlayerConfig.videoViewTag()) as CategoryVideoView
        // Each poll also advances two seconds, so the preview can start; it is done once playing
        // inside row 0's container.
        TestEnv.waitUntil { animate(); player.isPlaying && player.parent == row(city, 0)!!.findViewById(R.id.frm_container) }
        val voice = row(city, 0)!!.findViewById<View>(R.id.img_voice)
        assertTrue(voice.isShown)
        voice.performClick()
        assertTrue(player.isMute)
        voice.performClick()
        assertFalse(player.isMute)
        // page 2 of the category is empty: no more data, nothing added
        city.binding.refreshLayout.autoLoadMore()
        animate()
        TestEnv.waitUntil { animate(); city.binding.refreshLayout.state == RefreshState.None }
        // Reads SmartRefreshLayout's private mFooterNoMoreData by reflection; true means the
        // load-more ended with no more data.
        assertTrue(SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(city.binding.refreshLayout))
        assertEquals(3, titles(city).size)
        // play again opens the player; the search icon the search screen
        row(city, 1)!!.findViewById<View>(R.id.img_play_again).performClick()
        // Row 1 is play 2.
        assertEquals(2, TestEnv.nextStarted().getIntExtra("play_id", 0))
        TestEnv.click(house.binding.root, R.id.img_search)
        assertEquals(SearchActivity::class.java.name, TestEnv.nextStarted().component!!.className)
    }

    @Test
    fun firstFollowShowsTheDialogOnceThenUnfollowAsks() {
        // Logged in, so follows reach the server; this user has followed nothing yet, so the first
        // follow shows the dialog.
        TestEnv.login("13900000061")
        open()
        val city = tab(1)
        row(city, 0)!!.findViewById<View>(R.id.img_add).performClick()
        TestEnv.waitUntil { decor().findViewById<View>(R.id.tv_title1) != null }
        assertEquals("都市逆袭之路", decor().findViewById<TextView>(R.id.tv_title1).text)
        // tv_confirm is looked up inside the dialog, found as the parent of its title, so no other
        // tv_confirm in the window is hit.
        TestEnv.click(decor().findViewById<View>(R.id.tv_title1).parent as View, R.id.tv_confirm)
        // the dialog's "go to the list" sends GoLikeTabEvent: the home tab shows
        assertEquals(0, MainActivity.currentTab)
        // The first dialog must close, or the later null check on tv_title1 would see it.
        TestEnv.waitUntil { decor().findViewById<View>(R.id.tv_title1) == null }
        // back on the theatre tab, the second follow only toasts
        TestEnv.click(main.binding.root, R.id.tv_city)
        // city is still the same page fragment, so its rows are used directly after switching
        // back.
        row(city, 1)!!.findViewById<View>(R.id.img_add).performClick()
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "已添加至追剧,可在首页-追剧查看所有收藏剧集" }
        assertNull(decor().findViewById<View>(R.id.tv_title1))
        // beans reads the adapter's data, which the follow updates in place.
        assertEquals(1, beans(city)[1].is_follow)
        // unfollow goes through the confirm dialog
        row(city, 1)!!.findViewById<View>(R.id.img_add).performClick()
        // In this dialog the negative button is the one that unfollows.
        TestEnv.waitUntil { decor().findViewById<View>(DialogR.id.btn_selectNegative) != null }
        TestEnv.click(decor(), DialogR.id.btn_selectNegative)
        TestEnv.waitUntil { beans(city)[1].is_follow == 0 }
    }

    @Test
    fun aRecreatedTheatreKeepsEachPageOnItsCategory() {
        open()
        // the system saves and ends the screen, then brings the theatre back with its pages through
        // their no-argument constructors
        val state = Bundle().also { controller.saveInstanceState(it) }
        controller.pause().stop().destroy()
        // setup(state) creates the activity with the saved bundle, so the fragment manager
        // restores the pages from that state.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup(state)
        main = controller.get()
        // first rather than single, so more than one match does not fail here.
        house = main.supportFragmentManager.fragments.first { it is PlayHouseFragment } as PlayHouseFragment
        waitForPages()
        // The same titles as before open() mean each restored page loaded its own category.
        assertEquals(listOf("", "逆袭女王", "总裁的秘密合约", "宫墙深深"), titles(page(0)).take(4))
        assertEquals(listOf("都市逆袭之路", "总裁的秘密合约", "逆袭女王"), titles(page(1)))
        controller.pause().stop().destroy()
    }

    @Test
    fun aFailedLoadMoreCanBeTriedAgain() {
        open()
        val city = tab(1)
        // The server goes down after page 1 has loaded, so only the load-more fails.
        TestEnv.useServer(up = false)
        city.binding.refreshLayout.autoLoadMore()
        animate()
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "网络连接失败，请检查网络" }
        animate()
        // The layout returns to None, not left loading or marked with no more data, so another
        // load-more can start.
        assertEquals(RefreshState.None, city.binding.refreshLayout.state)
        // Page 1's three rows are kept.
        assertEquals(3, titles(city).size)
    }
}
