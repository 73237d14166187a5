/*
 * Drives the charge-record and coin-consumption screens with Robolectric against TestEnv's HTTP
 * server. Each test logs a user in, then seeds orders or coin unlocks by calling the server
 * directly. It then routes with a CoinUnlockHelper call and builds the activity from the intent
 * that call started. The helpers find shown texts, open a screen through its error-and-retry path,
 * and pull the SmartRefreshLayout while advancing the paused main looper so animations and
 * callbacks run.
 */
package com.example.myapplication.mvvm.view.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import helper.CoinUnlockHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.call
import server.ordersOf
import java.time.Duration

/** The charge-order history and the coin balance / consumption history, both paged lists. */
@RunWith(RobolectricTestRunner::class)
class RecordActivitiesTest {
    @After
    fun tearDown() = TestEnv.reset()

    /** The shown view in this tree whose text is [text], if any. */
    private fun View.shownText(text: String): TextView? = when {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch gives
        // null without being searched.
        !isShown -> null
        // Matches the whole text exactly, not a substring.
        this is TextView -> takeIf { it.text.toString() == text }
        // Depth-first in child order; the first matching descendant wins.
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shownText(text) }
        else -> null
    }

    /** Opens the next started screen, shows its error with the server down, then retries with it up. */
    private fun <A : Activity> openAfterRetry(cls: Class<A>): A {
        // The server is down before the activity is built, so its first load fails and the retry
        // text appears.
        TestEnv.useServer(up = false)
        // Uses the intent from TestEnv.nextStarted, so the caller must trigger the navigation
        // first (the CoinUnlockHelper call in each test).
        val screen = Robolectric.buildActivity(cls, TestEnv.nextStarted()).setup().get()
        val root = screen.window.decorView
        TestEnv.waitUntil { root.shownText("加载失败，点击重试") != null }
        // The server comes back before the click, so the retry's request can succeed.
        TestEnv.useServer()
        root.shownText("加载失败，点击重试")!!.performClick()
        return screen
    }

    /** Pulls [refresh] as the user does, up to load more or down to refresh, and waits for [done]. */
    private fun pull(refresh: SmartRefreshLayout, up: Boolean, done: () -> Boolean) {
        // Each poll advances the main looper by 100 ms, so the layout's animations and posted
        // callbacks run before cond is checked.
        fun settle(cond: () -> Boolean) = TestEnv.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); cond() }
        // autoRefresh and autoLoadMore only start from RefreshState.None and return false
        // otherwise, which the assertTrue below would catch; so the layout must be idle first.
        settle { refresh.state == RefreshState.None }
        assertTrue(if (up) refresh.autoLoadMore() else refresh.autoRefresh())
        settle(done)
    }

    /** The row texts of [list]'s item at [position]. */
    private fun rowTexts(list: RecyclerView, position: Int, vararg ids: Int) =
        ids.map { list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(it).text.toString() }

    @Test
    fun paidChargeOrdersArePagedWithTheirCoinsAndBalance() {
        TestEnv.useServer()
        val token = TestEnv.login("13800000811")
        // Twelve pay orders for product 4 are created; all but one are marked paid below, giving
        // 11 paid orders, one full page of 10 plus a second page of 1.
        repeat(12) { TestEnv.server.call(token, "my-home/order/pay", """{"way":1,"type":1,"pid":4}""") }
        TestEnv.server.ordersOf(token).keys.drop(1).forEach { TestEnv.server.markOrderPaid(it) }
        CoinUnlockHelper.toChargeRecord()
        val screen = Robolectric.buildActivity(ChargeRecordActivity::class.java, TestEnv.nextStarted()).setup().get()
        val list = screen.binding.recyclerview
        // The first page must hold 10 rows, and row 0 must also be laid out before its texts are
        // read.
        TestEnv.waitUntil { list.adapter!!.itemCount == 10 && list.findViewHolderForAdapterPosition(0) != null }
        val ids = intArrayOf(R.id.tv_title, R.id.tv_consume, R.id.tv_remain)
        // Each paid order adds 600 coins and rows run newest first: row 0 shows 11 × 600 = 6600,
        // and row 10, the oldest, shows 600.
        assertEquals(listOf("微信充值", "+600金币", "余额:6600金币"), rowTexts(list, 0, *ids))
        // A failed load-more and a failed refresh end, and keep the page: the next load-more brings page 2.
        val refresh = screen.binding.refreshLayout
        TestEnv.useServer(up = false)
        // With the server down, both pulls only wait for the layout to return to None; no rows are
        // expected.
        pull(refresh, true) { refresh.state == RefreshState.None }
        pull(refresh, false) { refresh.state == RefreshState.None }
        TestEnv.useServer()
        // Page 2 holds only the 11th order, so the count goes to exactly 11.
        pull(refresh, true) { list.adapter!!.itemCount > 10 }
        assertEquals(11, list.adapter!!.itemCount)
        // Row 10 is off screen after the first page; scrolling binds its holder before it is read.
        list.scrollToPosition(10)
        TestEnv.waitUntil { list.findViewHolderForAdapterPosition(10) != null }
        assertEquals(listOf("微信充值", "+600金币", "余额:600金币"), rowTexts(list, 10, *ids))
    }

    @Test
    fun chargeErrorRetriesIntoTheEmptyState() {
        // This user has no orders, so once the retry succeeds the list shows its empty text
        // instead of rows.
        TestEnv.login("13800000812")
        CoinUnlockHelper.toChargeRecord()
        val screen = openAfterRetry(ChargeRecordActivity::class.java)
        // The retry text disappearing shows the retry's reload has replaced the error state.
        TestEnv.waitUntil { screen.window.decorView.shownText("加载失败，点击重试") == null }
        assertNotNull(screen.binding.recyclerview.shownText("暂无充值订单记录"))
    }

    @Test
    fun consumptionIsPagedWithLoadMoreAndRefresh() {
        TestEnv.useServer()
        val token = TestEnv.login("13800000821")
        // One paid order for product 4 adds 600 coins, which pays for the unlocks below.
        TestEnv.server.call(token, "my-home/order/pay", """{"way":1,"type":1,"pid":4}""")
        TestEnv.server.markOrderPaid(TestEnv.server.ordersOf(token).keys.single())
        fun unlock(ep: Int) = TestEnv.server.call(token, "home-page/episode-unlock/coin", """{"play_id":1,"episode":$ep}""")
        (6..16).forEach { unlock(it) }
        CoinUnlockHelper.toMoneyRemain()
        val screen = Robolectric.buildActivity(MoneyRemainActivity::class.java, TestEnv.nextStarted()).setup().get()
        val list = screen.binding.recyclerview
        TestEnv.waitUntil { list.adapter!!.itemCount == 10 && list.findViewHolderForAdapterPosition(0) != null }
        val ids = intArrayOf(R.id.tv_title, R.id.tv_consume, R.id.tv_remain)
        val row = rowTexts(list, 0, *ids)
        assertEquals(listOf("30金币", "余额:270金币"), row.drop(1))
        assertTrue(row[0].endsWith(" 第16集"))
        pull(screen.binding.refreshLayout, true) { list.adapter!!.itemCount > 10 }
        assertEquals(11, list.adapter!!.itemCount)
        // This unlock happens after the list loaded, so only the refresh below can show it: row 0
        // becomes 270 − 30 = 240.
        unlock(17)
        // The refresh reloads page 1 only, so the 11th row that load-more added is dropped and the
        // count falls back to 10.
        pull(screen.binding.refreshLayout, false) { list.adapter!!.itemCount == 10 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("30金币", "余额:240金币"), rowTexts(list, 0, *ids).drop(1))
    }

    @Test
    fun consumptionErrorRetriesIntoTheEmptyState() {
        TestEnv.login("13800000822")
        CoinUnlockHelper.toMoneyRemain()
        val screen = openAfterRetry(MoneyRemainActivity::class.java)
        TestEnv.waitUntil { screen.window.decorView.shownText("加载失败，点击重试") == null }
        // The consumption list has its own empty text, unlike the charge list's.
        assertNotNull(screen.binding.recyclerview.shownText("暂无数据"))
    }
}
