/*
 * Seeds nine watch records for a logged-in user, then builds the watch-record screen lazily, so it
 * loads after the seeding. The tests check how the records split between the two lists and that a
 * row opens the player with its play id. They also check that follow and confirmed unfollow reach
 * the server.
 */
package com.example.myapplication.mvvm.view.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.mvvm.model.WatchRecordBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.view.home.LikeDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.call
import server.follows
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WatchRecordActivityTest {
    private lateinit var token: String
    /**
     * lazy, so the activity is built only when a test first reads it, after setUp has added the
     * records.
     */
    private val record by lazy { Robolectric.buildActivity(WatchRecordActivity::class.java).setup().get() }

    /**
     * Reads the adapter's data rather than views, so it sees every record whether or not its row
     * is laid out.
     */
    private fun ids(list: Int) = (record.findViewById<RecyclerView>(list).adapter as ItemListAdapter).data.map { (it as WatchRecordBean).play_id }

    private fun row(list: Int, index: Int): View {
        val rv = record.findViewById<RecyclerView>(list)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // lets a row change animation end
        TestEnv.waitUntil { rv.findViewHolderForAdapterPosition(index) != null }
        return rv.findViewHolderForAdapterPosition(index)!!.itemView
    }

    @Before
    fun setUp() {
        TestEnv.useServer()
        token = TestEnv.login("13800000081")
        // Plays 1 to 9 are added in that order; newest first, 9, 8 and 7 fill the top list and 6
        // down to 1 the second.
        for (id in 1..9) TestEnv.server.call(token, "my-home/watch/add-record", "{\"data\":[{\"play_id\":$id,\"episode\":1,\"schedule\":\"2\"}]}")
    }

    @After
    fun tearDown() = TestEnv.reset()

    @Test
    fun recentThenTheRestAndAnItemOpensThePlayer() {
        TestEnv.waitUntil { ids(R.id.recyclerview).size == 3 && ids(R.id.recyclerview1).size == 6 }
        assertEquals(listOf(9, 8, 7), ids(R.id.recyclerview))
        assertEquals(listOf(6, 5, 4, 3, 2, 1), ids(R.id.recyclerview1))
        row(R.id.recyclerview1, 0).performClick()
        val player = TestEnv.nextStarted()
        assertEquals(LikeDetailActivity::class.java.name, player.component!!.className)
        assertEquals(6, player.getIntExtra("play_id", 0))
    }

    @Test
    fun followAndUnfollow() {
        TestEnv.waitUntil { ids(R.id.recyclerview).size == 3 }
        // Kept before the clicks: the screen updates this same bean's is_follow, which the wait
        // below polls.
        val first = (record.findViewById<RecyclerView>(R.id.recyclerview).adapter as ItemListAdapter).data[0] as WatchRecordBean
        // Row 0 is play 9, so the server's follow list becomes [9].
        row(R.id.recyclerview, 0).findViewById<View>(R.id.img_add).performClick()
        TestEnv.waitUntil { first.is_follow == 1 }
        assertEquals(listOf(9), TestEnv.server.follows(token))
        // Tapping an item that is already followed asks for confirmation instead of unfollowing at
        // once.
        row(R.id.recyclerview, 0).findViewById<View>(R.id.img_add).performClick()
        val ok = ArrayList<View>()
        // findViewsWithText matches ignoring case and by containment, so the exact text is checked
        // before clicking.
        TestEnv.waitUntil { record.window.decorView.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT); ok.any { (it as TextView).text == "确定" } }
        ok.first { (it as TextView).text == "确定" }.performClick()
        TestEnv.waitUntil { TestEnv.server.follows(token).isEmpty() }
    }
}
