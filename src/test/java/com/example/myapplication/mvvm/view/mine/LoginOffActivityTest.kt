/*
 * Tests account deletion. The submit button waits for a fifteen-second countdown and a ticked
 * agreement, and a confirmed deletion removes the server account, the stored progress rows and the
 * local sign-in. The shared TestScheduler drives the countdown. pass advances it and then runs the
 * main looper so the posted UI updates land.
 */
package com.example.myapplication.mvvm.view.mine

import android.os.Looper
import android.view.View
import android.widget.Button
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.local.table.VideoProgressData
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.knows
import settings.AppSettings
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginOffActivityTest {
    /**
     * One scheduler serves all computation work, so advancing it moves the countdown.
     */
    private val clock = TestScheduler()
    /**
     * Lazy so the handler and server are in place before the activity starts its countdown.
     */
    private val off by lazy { Robolectric.buildActivity(LoginOffActivity::class.java).setup().get() }
    private val button get() = off.findViewById<Button>(R.id.btn_login_off)
    private val box get() = off.findViewById<View>(R.id.is_check_box)

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        TestEnv.useServer()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        TestEnv.reset()
    }

    private fun pass(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun logoffDeletesAccountProgressAndToken() {
        val token = TestEnv.login("13800000051")
        val progress = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).videoProgressDao()
        // A progress row that the deletion must clear.
        progress.insert(VideoProgressData(2, 1, "3"))
        // Fifteen seconds end the countdown.
        pass(15)
        box.performClick()
        TestEnv.click(off.window.decorView, R.id.btn_login_off)
        TestEnv.waitUntil { off.findViewById<View>(R.id.lin_success).visibility == View.VISIBLE }
        assertFalse(TestEnv.server.knows(token))
        assertTrue(progress.getAll().isNullOrEmpty())
        assertFalse(AppSettings.isLoggedIn)
    }

    @Test
    fun buttonWaitsForCountdownAndAgreement() {
        box.performClick()
        pass(14)
        assertFalse(button.isEnabled)
        // After 14 of the 15 seconds, the label shows one second left.
        assertEquals("注销账号（1s）", button.text)
        pass(1)
        assertTrue(button.isEnabled)
        // Unticking the box disables the button again.
        box.performClick()
        assertFalse(button.isEnabled)
    }
}
