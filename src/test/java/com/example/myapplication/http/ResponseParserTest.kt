/*
 * Checks that when the server rejects the stored token while the main screen is running, the app
 * signs the user out, opens login and shows a notice whose OK button finishes the main screen.
 * Each test points the app at the test server, and tearDown resets the shared app state.
 */
package com.example.myapplication.http

import android.view.View
import com.example.myapplication.TestEnv
import com.example.myapplication.mvvm.view.MainActivity
import com.example.myapplication.mvvm.view.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class ResponseParserTest {
    @After
    fun tearDown() = TestEnv.reset()

    @Test
    fun rejectedTokenWhileMainLivesSendsToLogin() {
        TestEnv.useServer()
        // This token was never issued by the test server's login, so the main screen's
        // authenticated requests get it rejected.
        AppSettings.setToken("signed-in-elsewhere")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, TestEnv.nextStarted().component!!.className)
        assertFalse(AppSettings.isLoggedIn)
        val notice = ArrayList<View>()
        val dialog = main.window.decorView
        TestEnv.waitUntil { dialog.findViewsWithText(notice, "您的账号已在其它设备登录", View.FIND_VIEWS_WITH_TEXT); notice.isNotEmpty() }
        // findViewsWithText appends to the same list, so the OK button found here is its last
        // element.
        dialog.findViewsWithText(notice, "确定", View.FIND_VIEWS_WITH_TEXT)
        assertTrue(notice.last().performClick()) // confirming closes the app
        assertTrue(main.isFinishing)
    }
}
