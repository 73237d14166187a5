/*
 * Each test signs a phone number in on the test server, may buy coins or VIP through an order the
 * server marks as paid, then opens a play's player through the router and picks an episode in its
 * sheet. Helpers find an episode's RecyclerView item, its VideoDetailView page and its VideoView.
 * until advances the looper's clock in 50 ms steps while it polls. Server-side checks call the
 * server's API directly with the same token. tearDown destroys every screen built, empties the
 * progress table and resets shared state.
 */
package com.example.myapplication.mvvm.view.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.TestEnv.server
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.mvvm.view.SplashActivity
import com.example.myapplication.mvvm.view.login.LoginActivity
import com.example.myapplication.mvvm.view.mine.RechargeActivity
import com.example.myapplication.mvvm.view.mine.SystemSettingActivity
import com.flyco.tablayout.SegmentTabLayout
import helper.CoinUnlockHelper
import helper.PrivacyPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.call
import server.follows
import server.likes
import server.walletOf
import server.watched
import utils.AdPlayCounter
import xyz.doikki.videoplayer.player.VideoView
import java.time.Duration

/** The episode player: playing, the episode sheet, the fee overlay and its unlocks (coins, reward ads, VIP). */
@RunWith(RobolectricTestRunner::class)
class LikeDetailActivityTest {
    /**
     * Every controller made through build, so tearDown can destroy each one.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).videoProgressDao().deleteAll() // a process-wide database
        TestEnv.reset()
    }

    private fun <T : Activity> build(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { screens += it }.get()

    private fun start(phone: String): String = TestEnv.useServer().let { TestEnv.login(phone) }

    /**
     * Places an order of [type] for product [pid] through the app API and has the server mark it
     * paid; in these tests type 1, product 4 gives 600 coins and type 2, product 1 gives VIP.
     */
    private fun buy(token: String, type: Int, pid: Int) = server.markOrderPaid(
        server.call(token, "my-home/order/pay", """{"way":1,"type":$type,"pid":$pid}""").asJsonObject["order_no"].asString)

    /**
     * Collects this view and every descendant with the id, because the player and its dialogs can
     * hold several views that share one id.
     */
    private fun View.all(id: Int): List<View> = listOfNotNull(takeIf { it.id == id }) +
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(id) } else listOf()

    /** Tabs of the last episode sheet shown. */
    private var tabs = 0

    /** Picks [episode] in the episode sheet, which must be open once. */
    private fun pick(a: LikeDetailActivity, episode: Int) {
        // The sheet is added after the tap, so the walk waits for its tab layout; single() then
        // needs exactly one sheet to be open.
        until { a.window.decorView.all(R.id.tab_layout).isNotEmpty() }
        val sheet = a.window.decorView.all(R.id.tab_layout).single() as SegmentTabLayout
        tabs = sheet.tabCount
        val grid = (sheet.parent as View).findViewById<RecyclerView>(R.id.recyclerview)
        // Grid positions are zero-based, so episode 6 is position 5, and the looper runs until
        // that holder is laid out.
        until { grid.findViewHolderForAdapterPosition(episode - 1) != null }
        assertTrue(grid.findViewHolderForAdapterPosition(episode - 1)!!.itemView.performClick())
        // The pick is complete once the player has a bound page and video for the episode and the
        // sheet has closed.
        until { page(a, episode) != null && video(a, episode) != null && a.window.decorView.all(R.id.tab_layout).isEmpty() }
    }

    /** Opens the play with its episode sheet and picks [episode] in it. */
    private fun open(playId: Int, episode: Int): LikeDetailActivity {
        CoinUnlockHelper.toLikeDetail(true, playId, 1)
        // Passing true opens the player with its episode sheet showing, which pick then uses.
        return build(LikeDetailActivity::class.java, TestEnv.nextStarted()).also { pick(it, episode) }
    }

    /**
     * Returns null while the player's list has not bound that position.
     */
    private fun item(a: LikeDetailActivity, episode: Int) = a.binding.recyclerview.findViewHolderForAdapterPosition(episode - 1)?.itemView as ViewGroup?
    private fun page(a: LikeDetailActivity, episode: Int) = item(a, episode)?.findViewById<VideoDetailView>(R.id.view)
    /**
     * The VideoView is taken as the item's first child, so this is null if another kind of view
     * sits there.
     */
    private fun video(a: LikeDetailActivity, episode: Int) = item(a, episode)?.getChildAt(0) as? VideoView

    private fun bound(a: LikeDetailActivity, episode: Int, id: Int): View = page(a, episode)!!.findViewById(id)
    /**
     * True while the episode's fee overlay is visible, meaning the episode is still locked for
     * this user.
     */
    private fun fee(a: LikeDetailActivity, episode: Int) = bound(a, episode, R.id.frm_fee).visibility == View.VISIBLE

    /**
     * Asks the server directly: a locked episode's info comes back with an empty video_url.
     */
    private fun locked(token: String, episode: Int) =
        server.call(token, "home-page/episode/info", """{"play_id":1,"episode":$episode}""").asJsonObject["video_url"].asString.isEmpty()

    /**
     * idleFor moves the main looper's clock forward by [ms] and runs whatever falls due, whereas
     * TestEnv.waitUntil only runs what is due now.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits for [done] while the app's clock runs (its players and delayed plays go by it). */
    private fun until(done: () -> Boolean) = TestEnv.waitUntil { idle(50); done() }

    @Test
    fun freeEpisodePlaysLockedOneShowsFeeAndCoinsUnlockIt() {
        val token = start("13905000001")
        buy(token, 1, 4)
        val a = open(1, 1)
        until { video(a, 1)!!.isPlaying }
        assertTrue(!fee(a, 1))
        // a long press shows 2x until released (Robolectric's media player takes no speed, so the label is read)
        val play = bound(a, 1, R.id.view_play)
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        Thread.sleep(1000) // the view tells a tap from a long press by the wall clock, the long press by the looper's
        idle(1000)
        // After a second of holding, the speed label shows; the up event at 1200 ms hides it
        // again.
        assertEquals(View.VISIBLE, bound(a, 1, R.id.tv_speed).visibility)
        play.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(View.GONE, bound(a, 1, R.id.tv_speed).visibility)
        // follow and like, as in the feed
        bound(a, 1, R.id.lin_like).performClick()
        bound(a, 1, R.id.img_zan).performClick()
        // Both requests reach the server asynchronously, so the test polls until the follow and
        // the like are recorded.
        until { server.follows(token) == listOf(1) && server.likes(token) == setOf("1:1") }
        // episode 6 is locked until paid with coins
        a.binding.bottom.performClick()
        pick(a, 6)
        until { fee(a, 6) }
        bound(a, 6, R.id.frm_fee).performClick()
        until { !fee(a, 6) && video(a, 6)?.isPlaying == true }
        // The 600 coins from order type 1, product 4, less the 30 that episode 6 cost; only
        // episode 6 is paid for, so episode 7 stays locked.
        assertEquals(600 - 30, server.walletOf(token).first)
        assertTrue(!locked(token, 6) && locked(token, 7))
    }

    @Test
    fun closingBeforeTheFirstEpisodeStartsLeavesNothingPlaying() {
        start("13905000008")
        CoinUnlockHelper.toLikeDetail(false, 1, 1)
        val c = Robolectric.buildActivity(LikeDetailActivity::class.java, TestEnv.nextStarted()).setup()
        val a = c.get()
        until { item(a, 1) != null }
        c.pause().stop().destroy()
        idle(2000)
        assertTrue(video(a, 1)?.isPlaying != true)
    }

    @Test
    fun notEnoughCoinsOpensCoinRechargeForTheEpisode() {
        val token = start("13905000002")
        val a = open(1, 6)
        until { fee(a, 6) }
        bound(a, 6, R.id.frm_fee).performClick()
        val intent = TestEnv.nextStarted()
        assertEquals(RechargeActivity::class.java.name, intent.component!!.className)
        // The recharge intent carries play 1, episode 6 and type 1, under the keys as the app
        // spells them.
        assertEquals(listOf(1, 6, 1), listOf("play_id", "episoed", "type").map { intent.getIntExtra(it, 0) })
        assertTrue(locked(token, 6))
    }

    @Test
    fun withoutTokenTheFeeOverlayOpensLogin() {
        TestEnv.useServer()
        val a = open(1, 6)
        until { fee(a, 6) }
        bound(a, 6, R.id.frm_fee).performClick()
        assertEquals(LoginActivity::class.java.name, TestEnv.nextStarted().component!!.className)
    }

    @Test
    fun autoCoinUnlockSettingUnlocksWithoutAsking() {
        val token = start("13905000003")
        buy(token, 1, 4)
        // Turning on automatic unlocking in the settings screen lets the fee be taken when the
        // episode opens, with no overlay tap.
        build(SystemSettingActivity::class.java).binding.btnAuto.performClick()
        val a = open(1, 6)
        until { !fee(a, 6) && video(a, 6)!!.isPlaying }
        assertEquals(600 - 30, server.walletOf(token).first)
    }

    @Test
    fun vipSkipsTheFeeOverlay() {
        val token = start("13905000004")
        buy(token, 2, 1)
        val a = open(3, 7) // 30 episodes: one tab
        assertEquals(1, tabs)
        until { video(a, 7)!!.isPlaying }
        assertTrue(!fee(a, 7))
        // A VIP pays nothing, so the wallet stays at 0 coins.
        assertEquals(0, server.walletOf(token).first)
    }

    @Test
    fun rewardAdUnlocksWithinTheDailyCapAndIsRefusedPastIt() {
        val token = start("13905000005")
        // Preset consent lets the splash load its config and go straight on to the main screen.
        PrivacyPrefs.setShowPrivacyDialog(false)
        build(SplashActivity::class.java)
        TestEnv.nextStarted() // the main screen, after the ad config (with this user's id) came
        val a = open(1, 6)
        until { fee(a, 6) }
        // Each ad shows as a dialog; three seconds of looper time let it play out, and
        // ShadowDialog.reset clears it so the next wait sees only a new dialog.
        fun watchAd() {
            until { ShadowDialog.getLatestDialog()?.isShowing == true }
            idle(3000)
            ShadowDialog.reset()
        }
        // The unlock result dialog is taken as the parent of the last close icon on screen.
        fun unlocked() = a.window.decorView.all(R.id.ic_close).lastOrNull()?.parent as View?
        fun text(id: Int) = (unlocked()!!.findViewById<TextView>(id)).text.toString()
        bound(a, 6, R.id.lin_ad).performClick()
        watchAd()
        until { unlocked() != null && !fee(a, 6) && video(a, 6)!!.isPlaying }
        // Each ad unlocks three episodes starting at the locked one, first 6 to 8 and then 9 to
        // 11, so 9 and later 12 remain locked.
        assertEquals("恭喜您已解锁6-8集" to "再看1个广告解锁9-11集", text(R.id.tv_title) to text(R.id.tv_confirm))
        assertTrue(!locked(token, 8) && locked(token, 9))
        unlocked()!!.findViewById<View>(R.id.tv_confirm).performClick()
        watchAd()
        until { unlocked() != null && text(R.id.tv_title) == "恭喜您已解锁9-11集" }
        assertTrue(!locked(token, 11) && locked(token, 12))
        // Each ad watched adds one to AdPlayCounter.playCount, so two ads give 2.
        assertEquals(2, AdPlayCounter.playCount)
        // past the day's cap (day_video_view_cnt 5) no ad shows
        AdPlayCounter.playCount = AdPlayCounter.sysAd!!.day_video_view_cnt
        unlocked()!!.findViewById<View>(R.id.tv_confirm).performClick()
        idle(3000)
        assertEquals("今日已达最大观看广告次数,请明日再试", ShadowToast.getTextOfLatestToast())
        // Once the cap is reached, no ad dialog opens and a toast explains why.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertTrue(locked(token, 12))
    }

    @Test
    fun progressOfEveryEpisodeReachesTheServerAlsoFromARecycledPage() {
        val token = start("13905000006")
        val a = open(1, 1)
        val pages = mutableListOf<VideoDetailView>()
        // Episodes 1 to 5 are played in turn for six seconds of looper time each, until the server
        // records each one as the last watched for play 1.
        for (ep in 1..5) {
            if (ep > 1) a.binding.bottom.performClick().also { pick(a, ep) }
            until { video(a, ep)!!.isPlaying }
            idle(6000)
            until { server.watched(token)[1] == ep }
            pages += page(a, ep)!!
        }
        // Fewer distinct pages than episodes means the RecyclerView reused a page, so progress is
        // still reported from a recycled page.
        assertTrue(pages.toSet().size < pages.size)
        // The local database also keeps a progress row for play 1, episode 5.
        assertTrue(AppDatabase.getInstance(a).videoProgressDao().getAll()!!.any { it.playId == 1 && it.episode == 5 })
    }
}
