/*
 * Opens the help page in H5Activity the way the mine tab does, then calls the page's JavaScript
 * bridge directly by reflection, as page script would. One test checks the URL that was loaded and
 * that the version query is answered through callH5. The other checks that feedback sends a
 * signed-out user to login and a signed-in user to feedback.
 */
package com.example.myapplication.mvvm.view.h5

import android.webkit.WebView
import com.example.myapplication.TestEnv
import com.example.myapplication.mvvm.view.login.LoginActivity
import com.example.myapplication.mvvm.view.mine.FeedbackActivity
import constant.UrlHelper
import helper.CoinUnlockHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class H5ActivityTest {
    @Before
    fun setUp() = TestEnv.useServer()

    @After
    fun tearDown() = TestEnv.reset()

    /** Opens the help page as the mine tab does and returns the page's web view. */
    private fun openHelp(): WebView {
        CoinUnlockHelper.toWeb(UrlHelper.getHelpUrl(), 0)
        val h5 = Robolectric.buildActivity(H5Activity::class.java, TestEnv.nextStarted()).setup().get()
        val views = ArrayList<android.view.View>()
        // A depth-first walk of the view tree; single() then requires exactly one WebView on the
        // screen.
        fun find(v: android.view.View) { if (v is WebView) views += v else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) } }
        find(h5.window.decorView)
        return views.single() as WebView
    }

    /** The page calls the app's "android" bridge. */
    private fun bridge(web: WebView, method: String) {
        val js = shadowOf(web).getJavascriptInterface("android")
        // getMethod is given no parameter types, so only parameterless bridge methods can be
        // called this way.
        js.javaClass.getMethod(method).invoke(js)
    }

    @Test
    fun loadsPageAndAnswersVersion() {
        val web = openHelp()
        assertEquals(UrlHelper.getHelpUrl(), shadowOf(web).lastLoadedUrl)
        bridge(web, "H5GetVersion")
        // The answer is evaluated asynchronously, so the looper runs until some callH5 script has
        // been evaluated before its content is checked.
        TestEnv.waitUntil { shadowOf(web).lastEvaluatedJavascript?.startsWith("javascript:callH5(") == true }
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("H5GetVersion"))
    }

    @Test
    fun feedbackNeedsLogin() {
        val web = openHelp()
        bridge(web, "needFeedback")
        assertEquals(LoginActivity::class.java.name, TestEnv.nextStarted().component!!.className)
        // Logging in only stores the token, yet the same page's second call reaches feedback, so
        // the bridge reads the login state on each call.
        TestEnv.login("13800000061")
        bridge(web, "needFeedback")
        assertEquals(FeedbackActivity::class.java.name, TestEnv.nextStarted().component!!.className)
    }
}
