/*
 * Each test reads the intent the app last started and builds that activity itself under
 * Robolectric, because started activities are only recorded, not launched. The first test walks
 * from the splash screen, with consent already given, into the main screen and across its tabs.
 * The second calls every CoinUnlockHelper route in turn and checks the screen class and the extras
 * that screen parsed.
 */
package com.example.myapplication.mvvm.view

import android.app.Activity
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.mvvm.view.h5.H5Activity
import com.example.myapplication.mvvm.view.home.LikeDetailActivity
import com.example.myapplication.mvvm.view.mine.MineFragment
import com.example.myapplication.mvvm.view.mine.RechargeActivity
import com.example.myapplication.mvvm.view.playhouse.PlayHouseFragment
import helper.CoinUnlockHelper
import helper.PrivacyPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.example.myapplication.mvvm.view.home.HomeFragment

/** From the start to each tab, and every route path to its screen with its extras. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @After
    fun tearDown() = TestEnv.reset()

    @Suppress("UNCHECKED_CAST")
    private fun openNext(): Activity {
        val intent = TestEnv.nextStarted()
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun startReachesEachTab() {
        TestEnv.useServer()
        // Marking the privacy dialog as already answered lets the splash go on to the main screen
        // without a consent tap.
        PrivacyPrefs.setShowPrivacyDialog(false)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = openNext() as MainActivity
        val fragments = main.supportFragmentManager.fragments
        // single() throws unless exactly one fragment is visible, so this also checks that each
        // tab hides the others.
        fun shown() = fragments.single { !it.isHidden }
        assertTrue(shown() is HomeFragment)
        TestEnv.click(main.binding.root, R.id.tv_city)
        assertTrue(shown() is PlayHouseFragment)
        TestEnv.click(main.binding.root, R.id.tv_mine)
        assertTrue(shown() is MineFragment)
        TestEnv.click(main.binding.root, R.id.tv_home)
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun everyRouteOpensItsScreenWithItsExtras() {
        TestEnv.useServer()
        // Each pair holds a route call and the simple class name it must open; routes that take
        // arguments are wrapped in lambdas to fit () -> Unit.
        val routes = listOf<Pair<() -> Unit, String>>(
            CoinUnlockHelper::toMain to "MainActivity",
            CoinUnlockHelper::toLogin to "LoginActivity",
            CoinUnlockHelper::toSearch to "SearchActivity",
            CoinUnlockHelper::toFeedback to "FeedbackActivity",
            CoinUnlockHelper::toAboutUs to "AboutUsActivity",
            CoinUnlockHelper::toSetting to "SystemSettingActivity",
            CoinUnlockHelper::toWatchRecord to "WatchRecordActivity",
            CoinUnlockHelper::toMoneyRemain to "MoneyRemainActivity",
            CoinUnlockHelper::toChargeRecord to "ChargeRecordActivity",
            CoinUnlockHelper::toLoginOff to "LoginOffActivity",
            { CoinUnlockHelper.toWeb("http://127.0.0.1/h5/help", 1) } to "H5Activity",
            { CoinUnlockHelper.toLikeDetail(true, 3, 1) } to "LikeDetailActivity",
            { CoinUnlockHelper.toRecharge(3, 4, 2) } to "RechargeActivity",
        )
        // The routes run in order, and each openNext takes the next recorded start, so a route
        // that started two activities would shift every later check.
        for ((open, screen) in routes) {
            open()
            val activity = openNext()
            assertEquals(screen, activity.javaClass.simpleName)
            assertFalse(activity.isFinishing)
            // Only the three routes with arguments have their extras compared; e.g. toRecharge(3,
            // 4, 2) must give playId 3, episode 4 and chargeType 2.
            when (activity) {
                is H5Activity -> assertEquals("http://127.0.0.1/h5/help" to 1, activity.loadWebUrl to activity.hasTitle)
                is LikeDetailActivity -> assertEquals(3 to true, activity.playId to activity.showBottomDialog)
                is RechargeActivity -> assertEquals(listOf(3, 4, 2), listOf(activity.playId, activity.episode, activity.chargeType))
            }
        }
        // The splash route is the launcher's own: it is reached by the router too.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/splash/SplashActivity").greenChannel().navigation()
        assertEquals(SplashActivity::class.java.name, TestEnv.nextStarted().component!!.className)
    }
}
