/*
 * Opens the settings screen with Robolectric as a new activity each time. It checks that switch
 * states survive into the next opening, that the video cache is measured and cleared, and that the
 * version check answers with a toast. It also checks that the account rows follow the login state.
 */
package com.example.myapplication.mvvm.view.mine

import android.view.View
import android.widget.TextView
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import settings.AppSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SystemSettingActivityTest {
    /**
     * Built without an intent; each call gives a new instance, so anything it shows again must
     * have been persisted, not held in views.
     */
    private fun open() = Robolectric.buildActivity(SystemSettingActivity::class.java).setup().get()

    @Before
    fun setUp() = TestEnv.useServer()

    @After
    fun tearDown() = TestEnv.reset()

    @Test
    fun switchesPersistCacheClearsAndVersionIsChecked() {
        val settings = open()
        // 1572864 bytes is 1.5 × 1024 × 1024, which the screen shows as 1.5M.
        File(settings.cacheDir, "video").apply { mkdirs() }.resolve("a").writeBytes(ByteArray(1572864))
        TestEnv.click(settings.window.decorView, R.id.btn_personal)
        TestEnv.click(settings.window.decorView, R.id.btn_auto)
        // After the two clicks, personal is off and auto is on, while ad, never touched, is on
        // from the start.
        val again = open().window.decorView
        assertFalse(again.findViewById<View>(R.id.btn_personal).isSelected)
        assertTrue(again.findViewById<View>(R.id.btn_ad).isSelected)
        assertTrue(again.findViewById<View>(R.id.btn_auto).isSelected)
        assertEquals("1.5M", again.findViewById<TextView>(R.id.tv_cache).text)
        TestEnv.click(again, R.id.constraint_clear_cache)
        assertEquals("0M", again.findViewById<TextView>(R.id.tv_cache).text)
        // Checked under the first activity's cacheDir; both activities share the application's
        // cache directory.
        assertFalse(File(settings.cacheDir, "video/a").exists())
        TestEnv.click(again, R.id.constraint_version_set)
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "已是最新版本！" }
    }

    @Test
    fun accountRowsOnlyWhenLoggedIn() {
        // Logged out, the account row is GONE.
        assertEquals(View.GONE, open().findViewById<View>(R.id.constraint_layout4).visibility)
        TestEnv.login("13800000031")
        val settings = open()
        TestEnv.click(settings.window.decorView, R.id.constraint_layout4)
        assertEquals(LoginOffActivity::class.java.name, TestEnv.nextStarted().component!!.className)
        TestEnv.click(settings.window.decorView, R.id.tv_logout)
        // Logging out both clears the login state and finishes the screen.
        assertFalse(AppSettings.isLoggedIn)
        assertTrue(settings.isFinishing)
    }
}
