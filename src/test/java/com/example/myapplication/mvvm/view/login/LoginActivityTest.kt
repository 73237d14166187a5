/*
 * Exercises the SMS sign-in screen. requestCode enters a phone number and ticks the agreement box.
 * When the send button is enabled, it requests a code and waits for the code field to show. The
 * computation scheduler is replaced before the lazily built activity exists, so the resend
 * countdown never advances. tearDown restores RxJava and resets TestEnv.
 */
package com.example.myapplication.mvvm.view.login

import android.view.View
import android.widget.EditText
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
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
import org.robolectric.shadows.ShadowToast
import server.smsCode
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Lazy so the activity is built only after setUp has installed the scheduler handler and the
     * server.
     */
    private val login by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }
    private val root get() = login.window.decorView

    @Before
    fun setUp() {
        // Each call gets a fresh TestScheduler that is never advanced.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() } // the resend countdown stays put
        TestEnv.useServer()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        TestEnv.reset()
    }

    /** Types the phone, ticks the agreement and asks for the code; true when the code field shows. */
    private fun requestCode(phone: String): Boolean {
        root.findViewById<EditText>(R.id.edit_phone).setText(phone)
        // The box toggles, so a second click on the same screen unticks it.
        root.findViewById<View>(R.id.is_check_box).performClick()
        // Returns false without clicking when the number or the agreement keeps the button
        // disabled.
        if (!root.findViewById<View>(R.id.btn_login).isEnabled) return false
        TestEnv.click(root, R.id.btn_login)
        TestEnv.waitUntil { root.findViewById<View>(R.id.layout_pass_view).visibility == View.VISIBLE }
        return true
    }

    @Test
    fun smsCodeSignsInAndStoresToken() {
        assertTrue(requestCode("13800000011"))
        // Entering the full code signs in without another tap. The activity finishing marks
        // success.
        root.findViewById<EditText>(R.id.pwd_view).setText(TestEnv.server.smsCode("13800000011"))
        TestEnv.waitUntil { login.isFinishing }
        assertTrue(AppSettings.isLoggedIn)
    }

    @Test
    fun wrongCodeIsRefused() {
        assertTrue(requestCode("13800000012"))
        // Adds one modulo a million and pads to six digits, so the code is always wrong but still
        // six digits long: 999999 becomes 000000, and 000123 becomes 000124.
        val wrong = ((TestEnv.server.smsCode("13800000012")!!.toInt() + 1) % 1000000).toString().padStart(6, '0')
        root.findViewById<EditText>(R.id.pwd_view).setText(wrong)
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        // No token is stored on failure.
        assertEquals("", AppSettings.getToken())
    }

    @Test
    fun aPastedNumberWithATrailingSpaceAsksForTheCode() {
        // The number with a trailing space still enables the button and brings up the code field.
        assertTrue(requestCode("13800000014 "))
    }

    @Test
    fun phoneMustHaveElevenDigitsAndAgreement() {
        assertFalse(requestCode("1380000001"))
        root.findViewById<EditText>(R.id.edit_phone).setText("13800000013")
        // requestCode already ticked the box, so this click unticks it. Eleven digits without the
        // agreement keep the button disabled.
        root.findViewById<View>(R.id.is_check_box).performClick()
        assertFalse(root.findViewById<View>(R.id.btn_login).isEnabled)
    }
}
