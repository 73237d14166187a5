/*
 * Tests the home screen's recommended video feed under Robolectric against the test server.
 * startFeed signs in, or stays a visitor with an empty token when phone is null. It then builds
 * MainActivity, finds the RecommendFragment inside HomeFragment and blocks until the VideoView in
 * row 0's container is playing, so every test starts with the first video running. Tests tap row
 * 0's controls and check both the counts shown and the server's follows, likes and watched
 * records. Other tests cover pausing on tab switches, the visitor path and the intents that open
 * the player.
 */
package com.example.myapplication.mvvm.view.home

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.mvvm.view.MainActivity
import com.example.myapplication.mvvm.view.adapter.VideoListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.follows
import server.likes
import server.watched
import xyz.doikki.videoplayer.player.VideoView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecommendFragmentTest {
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        TestEnv.reset()
    }

    /** Signs [phone] in, starts the main screen and waits until the feed plays its first video. */
    private fun startFeed(phone: String?): Pair<VideoListAdapter, String> {
        TestEnv.useServer()
        // A visitor gets an empty token, and the test that passes null never uses the token on the
        // server.
        val token = phone?.let { TestEnv.login(it) } ?: ""
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller!!.get()
        if (!main.binding.tvHome.isSelected) TestEnv.click(main.binding.root, R.id.tv_home)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val feed = home.childFragmentManager.fragments.filterIsInstance<RecommendFragment>().single()
        val adapter = feed.binding.recyclerview.adapter as VideoListAdapter
        // The player view is added to row 0's container at run time, so every cast allows null.
        // The wait retries until the player exists and reports playing.
        TestEnv.waitUntil { ((adapter.getViewByPosition(0, R.id.container) as FrameLayout?)?.getChildAt(0) as? VideoView)?.isPlaying == true }
        return adapter to token
    }

    @Test
    fun feedPlaysAndFollowLikeProgressReachServer() {
        val (adapter, token) = startFeed("13900000001")
        assertEquals(listOf(1, 2, 3, 4, 5), adapter.data.map { it.id })
        // The fragment's static currentVideoId follows the playing row, here id 1.
        assertEquals(1, RecommendFragment.currentVideoId)
        val row = adapter.getViewByPosition(0, R.id.view)!!
        fun shown(id: Int) = row.findViewById<TextView>(id).text.toString()
        // Reads the counts before any tap, so each later wait compares against the starting value
        // plus or minus one.
        val (follows, likes) = adapter.data[0].run { follow_num to like_num }

        // lin_like toggles the follow: the shown follow count rises by one, and the server lists
        // play 1 as followed.
        TestEnv.click(row, R.id.lin_like)
        TestEnv.waitUntil { shown(R.id.tv_like_count) == "${follows + 1}" }
        assertEquals(listOf(1), TestEnv.server.follows(token))
        // img_zan toggles the like. The second tap below undoes it, and the count falls back to
        // the starting value.
        TestEnv.click(row, R.id.img_zan)
        TestEnv.waitUntil { shown(R.id.tv_zan_count) == "${likes + 1}" }
        // After one tap, the server holds exactly one like entry for this token.
        assertEquals(setOf("1:1"), TestEnv.server.likes(token))
        TestEnv.click(row, R.id.img_zan)
        TestEnv.waitUntil { shown(R.id.tv_zan_count) == "$likes" }
        assertTrue(TestEnv.server.likes(token).isEmpty())
        // Unfollowing asks first; its "确定" button removes the follow.
        TestEnv.click(row, R.id.lin_like)
        val decor = controller!!.get().window.decorView
        // The dialog's button is looked up on the decor view because the dialog is shown in the
        // activity window, not inside the row.
        TestEnv.waitUntil { decor.findViewById<View>(com.kongzue.dialogx.R.id.btn_selectNegative)?.isShown == true }
        TestEnv.click(decor, com.kongzue.dialogx.R.id.btn_selectNegative)
        TestEnv.waitUntil { shown(R.id.tv_like_count) == "$follows" }
        assertTrue(TestEnv.server.follows(token).isEmpty())

        // Six seconds of playback: the progress is kept in Room and sent to the server once past five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Waits for the server's watched record for play 1 before reading Room, whose rows keep
        // the playback position in schedule as text.
        TestEnv.waitUntil { TestEnv.server.watched(token)[1] == 1 }
        val stored = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).videoProgressDao().getAll()!!
        assertTrue(stored.any { it.playId == 1 && it.episode == 1 && it.schedule.toDouble() > 0 })
    }

    @Test
    fun leavingTheHomeTabPausesTheFeedAndComingBackResumesIt() {
        val (adapter, _) = startFeed("13900000004")
        // Keeps this VideoView instance so the same player is checked after each tab switch.
        val video = (adapter.getViewByPosition(0, R.id.container) as FrameLayout).getChildAt(0) as VideoView
        val main = controller!!.get()
        // Switching to the city tab must pause the feed, and returning to home must resume the
        // same player.
        TestEnv.click(main.binding.root, R.id.tv_city)
        TestEnv.waitUntil { !video.isPlaying }
        TestEnv.click(main.binding.root, R.id.tv_home)
        TestEnv.waitUntil { video.isPlaying }
    }

    @Test
    fun visitorFollowIsAskedToSignInWithoutTheSessionDialog() {
        val (adapter, _) = startFeed(null)
        TestEnv.click(adapter.getViewByPosition(0, R.id.view)!!, R.id.lin_like)
        // A visitor who taps follow gets the sign-in toast.
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "请先登录" }
        val notice = ArrayList<View>()
        // findViewsWithText searches the whole window for the session notice. An empty result
        // means no such dialog opened.
        controller!!.get().window.decorView.findViewsWithText(notice, "您的账号已在其它设备登录", View.FIND_VIEWS_WITH_TEXT)
        assertTrue(notice.isEmpty())
        // No activity was started, so the only sign-in prompt is the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun nextAndEpisodesOpenThePlayer() {
        val (adapter, _) = startFeed("13900000002")
        val row = adapter.getViewByPosition(0, R.id.view)!!
        TestEnv.click(row, R.id.tv_next)
        // tv_next opens the player for play 1 with showBottomDialog false.
        val next = TestEnv.nextStarted()
        assertEquals(LikeDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("play_id", 0))
        // Each default is the opposite of the expected value, so a missing extra fails the
        // assertion.
        assertFalse(next.getBooleanExtra("showBottomDialog", true))
        TestEnv.click(row, R.id.img1)
        // img1 opens the same player with the episode dialog requested.
        assertTrue(TestEnv.nextStarted().getBooleanExtra("showBottomDialog", false))
    }
}
