/*
 * Covers each way out of the launcher screen. Agreeing to the privacy dialog stores consent, loads
 * the ad config and opens the main screen. Disagreeing finishes the screen with consent still
 * pending. An enabled open-screen ad is shown, and clicking it leads on. An unreachable server
 * still ends in the main screen. Tests that skip the dialog mark it as answered first.
 */
package com.example.myapplication.mvvm.view

import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import helper.PrivacyPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.setAdConfig

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @After
    fun tearDown() = TestEnv.reset()

    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun agreeStoresConsentLoadsConfigAndOpensMain() {
        TestEnv.useServer()
        val splash = start()
        // The consent dialog is added after setup, so the test waits for its buttons before
        // clicking.
        TestEnv.waitUntil { splash.window.decorView.findViewById<android.view.View>(R.id.tv_confirm) != null }
        TestEnv.click(splash.window.decorView, R.id.tv_confirm)
        assertFalse(PrivacyPrefs.isShowPrivacyDialog())
        TestEnv.waitUntil { splash.viewModel.adConfig.value != null }
        assertEquals(MainActivity::class.java.name, TestEnv.nextStarted().component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun disagreeFinishesWithoutConsent() {
        TestEnv.useServer()
        val splash = start()
        TestEnv.waitUntil { splash.window.decorView.findViewById<android.view.View>(R.id.tv_cancel) != null }
        TestEnv.click(splash.window.decorView, R.id.tv_cancel)
        assertTrue(splash.isFinishing)
        assertTrue(PrivacyPrefs.isShowPrivacyDialog())
    }

    @Test
    fun splashAdShowsAndItsCloseOpensMain() {
        TestEnv.useServer()
        PrivacyPrefs.setShowPrivacyDialog(false)
        // setAdConfig returns the earlier value, which the finally block writes back so other
        // tests keep the server's usual ad setting.
        val before = TestEnv.server.setAdConfig("open_screen_advert", 1)
        try {
            val splash = start()
            // The ad is rendered as the container's first child, and clicking it runs the ad's
            // close path.
            TestEnv.waitUntil { splash.binding.splashContainer.childCount > 0 }
            assertTrue(splash.binding.splashContainer.getChildAt(0).performClick())
            assertEquals(MainActivity::class.java.name, TestEnv.nextStarted().component!!.className)
            assertTrue(splash.isFinishing)
        } finally {
            TestEnv.server.setAdConfig("open_screen_advert", before)
        }
    }

    @Test
    fun serverDownFallsBackToMainAfterTimer() {
        // With port 9 closed, the config request fails, and only the splash timer leads on to the
        // main screen; nextStarted's twenty-second wait leaves room for that timer.
        TestEnv.useServer(up = false)
        PrivacyPrefs.setShowPrivacyDialog(false)
        val splash = start()
        assertEquals(MainActivity::class.java.name, TestEnv.nextStarted().component!!.className)
        assertTrue(splash.isFinishing)
    }
}
