/*
 * Drives the followed tab of the home screen under Robolectric against the test server. Each test
 * signs in a fresh phone number, follows a set of play ids on the server, and opens the tab
 * through openFollowed before it touches the list. The paging test checks that failed loads keep
 * the loaded page, that a delete in edit mode reloads page one, and that a row opens the player.
 * Another test covers multi-select deletion and the bottom bars, and the last follows the empty
 * view to the city tab. tearDown passes added to dropPlays, so a test that adds plays sets added
 * first.
 */
package com.example.myapplication.mvvm.view.home

import android.os.Looper
import android.view.View
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.mvvm.view.MainActivity
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.robolectric.android.controller.ActivityController
import server.dropPlays
import server.follow
import server.follows
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LikeFragmentTest {
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Only the paging test sets this range. The other tests leave it empty, so tearDown's
     * dropPlays call gets an empty range.
     */
    private var added = IntRange.EMPTY

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        TestEnv.server.dropPlays(added)
        TestEnv.reset()
    }

    /** Signs [phone] in with [follows] followed, starts the main screen and opens the followed tab. */
    private fun openFollowed(phone: String, follows: Iterable<Int>): Triple<MainActivity, LikeFragment, String> {
        TestEnv.useServer()
        val token = TestEnv.login(phone)
        TestEnv.server.follow(token, follows)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller!!.get()
        // Clicks the home tab only when it is not already selected.
        if (!main.binding.tvHome.isSelected) TestEnv.click(main.binding.root, R.id.tv_home)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Tab 0 is the followed list. The click goes to the title's parent, which is the tab view
        // itself, and performClick must report the click as handled.
        assertTrue((home.binding.tabLayout.getTitleView(0).parent as View).performClick())
        return Triple(main, home.childFragmentManager.fragments.filterIsInstance<LikeFragment>().single(), token)
    }

    /**
     * Reads the adapter's backing list rather than the views, so the size counts loaded rows even
     * when they are off screen.
     */
    private fun LikeFragment.items() = (binding.recyclerview.adapter as ItemListAdapter).data

    private fun LikeFragment.tap(position: Int) {
        // Scrolls first because a view holder exists only for a laid-out row. The wait gives the
        // RecyclerView time to lay out before the click.
        binding.recyclerview.scrollToPosition(position)
        TestEnv.waitUntil { binding.recyclerview.findViewHolderForAdapterPosition(position) != null }
        assertTrue(binding.recyclerview.findViewHolderForAdapterPosition(position)!!.itemView.performClick())
    }

    @Test
    fun followedListPagesAndItemOpensPlayer() {
        // Nine follows plus the 31 ids in 100..130 make 40 rows: a first page of 30, a second page
        // of 10 and an empty third page.
        added = 100..130
        val (main, like, token) = openFollowed("13700000001", (1..9) + added)
        TestEnv.waitUntil { like.items().size == 30 }
        fun loadMore(size: Int) {
            assertTrue(like.binding.refreshLayout.autoLoadMore())
            // the looper's clock runs on for the footer's animations
            TestEnv.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); like.items().size == size && like.binding.refreshLayout.state == RefreshState.None }
        }
        // a failed load-more and a failed refresh end and keep the page: the next load-more brings page 2
        TestEnv.useServer(up = false)
        // This load-more fails, so the list stays at 30 rows.
        loadMore(30)
        assertTrue(like.binding.refreshLayout.autoRefresh())
        // Waits only for the refresh to end. The row count is checked by the next load-more.
        TestEnv.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); like.binding.refreshLayout.state == RefreshState.None }
        TestEnv.useServer()
        // With the server back, page 2 adds the remaining 10 rows: 30 + 10 = 40.
        loadMore(40)
        loadMore(40) // page 3 is empty: no more data
        // a delete reloads page 1, after which the later pages load again
        TestEnv.click(main.window.decorView, R.id.img_edit)
        // Rows run from the highest id, so positions 0 and 1 hold 130 and 129.
        like.tap(0)
        like.tap(1)
        TestEnv.click(like.binding.root, R.id.btn_del)
        // 40 - 2 = 38 follows remain on the server, and the reload shows a fresh first page of 30.
        TestEnv.waitUntil { TestEnv.server.follows(token).size == 38 && like.items().size == 30 }
        // Page 2 now brings the last 8 rows.
        loadMore(38)
        like.tap(0)
        val player = TestEnv.nextStarted()
        assertEquals(LikeDetailActivity::class.java.name, player.component!!.className)
        // With 130 and 129 deleted, row 0 is id 128.
        assertEquals(128, player.getIntExtra("play_id", 0))
    }

    @Test
    fun editModeDeletesSeveralAndHidesBottomBarMeanwhile() {
        val (main, like, token) = openFollowed("13700000002", 1..5)
        TestEnv.waitUntil { like.items().size == 5 }
        TestEnv.click(main.window.decorView, R.id.img_edit)
        // Entering edit mode hides the main screen's bottom bar.
        assertEquals(View.GONE, main.binding.llMain.visibility)
        like.tap(0)
        // Rows run from the highest id, so positions 0 and 2 hold 5 and 3. Deleting them leaves 1,
        // 2 and 4 on the server.
        like.tap(2)
        // The delete button's label carries the number of selected rows, here 2.
        assertEquals("删除(2)", like.binding.btnDel.text)
        TestEnv.click(like.binding.root, R.id.btn_del)
        TestEnv.waitUntil { like.items().size == 3 }
        assertEquals(listOf(1, 2, 4), TestEnv.server.follows(token))
        // After the delete, edit mode ends: the main bottom bar and the edit icon come back, and
        // the fragment's own bottom panel is hidden.
        assertEquals(View.VISIBLE, main.binding.llMain.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.img_edit).visibility)
        assertFalse(like.binding.bottom.isShown)
    }

    @Test
    fun emptyListLeadsToTheatreTab() {
        val (main, like, _) = openFollowed("13700000003", emptyList())
        // The confirm button belongs to the empty view inside the RecyclerView, which appears only
        // after the empty result has loaded.
        TestEnv.waitUntil { like.binding.recyclerview.findViewById<View>(R.id.tv_confirm) != null }
        TestEnv.click(like.binding.recyclerview, R.id.tv_confirm)
        // Tapping it switches the main screen to the city tab.
        assertTrue(main.binding.tvCity.isSelected)
        TestEnv.click(main.binding.root, R.id.tv_home)
    }
}
