/*
 * Drives RechargeActivity through intents started either by CoinUnlockHelper.toRecharge or by the
 * Mine tab. page finds the single fragment of a type and returns its view. buyFirst waits for the
 * page's three-item list, selects the first item, and taps the buy button once the fast-click
 * guard has passed on Robolectric's system clock. The payment step stops with a toast, so the
 * tests check for unpaid orders and an untouched wallet. The last test marks the orders paid on
 * the server and checks that the Mine tab and the VIP state update after a pause and resume.
 */
package com.example.myapplication.mvvm.view.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.mvvm.view.MainActivity
import helper.CoinUnlockHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import server.ordersOf
import server.walletOf
import util.FormatUtil
import java.time.Duration

/** The recharge screen's VIP and coin pages, the orders they create and the Mine tab's ways in. */
@RunWith(RobolectricTestRunner::class)
class RechargeActivityTest {
    @After
    fun tearDown() = TestEnv.reset()

    private val server get() = TestEnv.server

    /**
     * Uses the intent the app started, so the screen gets the same extras.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(RechargeActivity::class.java, intent).setup().get()

    private inline fun <reified F : Fragment> RechargeActivity.page(): View =
        supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()

    /** Waits for the page's list, taps its first item, then taps [button] past the double-tap guard. */
    private fun buyFirst(page: View, items: Int, button: Int) {
        val list = page.findViewById<RecyclerView>(R.id.recyclerview)
        // The list must hold the expected count and have row 0 laid out before the row can be
        // clicked.
        TestEnv.waitUntil { list.adapter!!.itemCount == items && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Moves the clock until isFastClick(800) reports false. The extra second keeps the
        // button's own check outside the same 800 ms window.
        while (FormatUtil.isFastClick(800)) ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        TestEnv.click(page, button)
    }

    @Test
    fun coinOrderIsCreatedUnpaidAndGrantsNothing() {
        TestEnv.useServer()
        val token = TestEnv.login("13800000801")
        // The last argument 1 lands on the coin page, matching the type 1 that the Mine tab's
        // recharge row sends.
        CoinUnlockHelper.toRecharge(1, 8, 1)
        val recharge = open(TestEnv.nextStarted())
        buyFirst(recharge.page<CoinChargeFragment>(), 3, R.id.btn_pay)
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "请先安装微信" }
        // One order exists and it is unpaid. walletOf gives a pair that is read here as zero and
        // false.
        assertEquals(listOf(false), server.ordersOf(token).values.toList())
        assertEquals(0 to false, server.walletOf(token))
        // The order link opens the charge record list.
        TestEnv.click(recharge.binding.root, R.id.tv_order)
        assertEquals(ChargeRecordActivity::class.java.name, TestEnv.nextStarted().component!!.className)
    }

    @Test
    fun vipOrderNeedsTheAgreementBox() {
        TestEnv.useServer()
        val token = TestEnv.login("13800000802")
        CoinUnlockHelper.toRecharge(-1, -1, 2)
        val page = open(TestEnv.nextStarted()).page<VipChargeFragment>()
        buyFirst(page, 3, R.id.btn_open)
        // Without the agreement box, no order is created.
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "请先同意协议" }
        assertEquals(emptyMap<String, Boolean>(), server.ordersOf(token))
        page.findViewById<View>(R.id.is_check_box).performClick()
        // With the box ticked, the same steps create an order.
        buyFirst(page, 3, R.id.btn_open)
        TestEnv.waitUntil { server.ordersOf(token).isNotEmpty() }
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "请先安装微信" }
        assertEquals(listOf(false), server.ordersOf(token).values.toList())
        assertEquals(0 to false, server.walletOf(token))
    }

    /**
     * Also returns the controller so the test can pause and resume MainActivity.
     */
    private fun mine(): Pair<org.robolectric.android.controller.ActivityController<MainActivity>, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestEnv.click(main.get().binding.root, R.id.tv_mine)
        return main to main.get().supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
    }

    @Test
    fun testPaidOrdersShowAfterUserInfoReloads() {
        TestEnv.useServer()
        val token = TestEnv.login("13800000803")
        val (main, mine) = mine()
        fun text(id: Int) = mine.findViewById<TextView>(id).text.toString()
        // A new account starts with a balance of 0 shown.
        TestEnv.waitUntil { text(R.id.tv_money) == "0" }
        TestEnv.click(mine, R.id.banner)
        val vip = open(TestEnv.nextStarted())
        assertEquals("暂未开通", vip.binding.tvState.text.toString())
        vip.page<VipChargeFragment>().let { it.findViewById<View>(R.id.is_check_box).performClick(); buyFirst(it, 3, R.id.btn_open) }
        TestEnv.waitUntil { server.ordersOf(token).size == 1 }
        TestEnv.click(mine, R.id.tv_recharge)
        buyFirst(open(TestEnv.nextStarted()).page<CoinChargeFragment>(), 3, R.id.btn_pay)
        TestEnv.waitUntil { server.ordersOf(token).size == 2 }
        // markOrderPaid returns true for each order the server lists for this token.
        server.ordersOf(token).keys.forEach { assertTrue(server.markOrderPaid(it)) }
        // Pausing and resuming reloads the user info, which picks up the paid orders.
        main.pause().resume()
        // Both orders now show: the coin balance is 600 and the VIP row offers renewal.
        TestEnv.waitUntil { text(R.id.tv_money) == "600" && text(R.id.tv_open_vip) == "立即续费" }
        CoinUnlockHelper.toRecharge(-1, -1, 2)
        // The VIP screen now shows an expiry line instead of the not-yet-opened text.
        assertTrue(open(TestEnv.nextStarted()).binding.tvState.text.startsWith("过期时间:"))
    }
}
