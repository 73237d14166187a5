/*
 * Checks the About screen: the version, the app name and the uid set in AppSettings before the
 * activity starts. It then checks that each of six rows opens H5Activity with its matching page
 * URL from UrlHelper.
 */
package com.example.myapplication.mvvm.view.mine

import android.widget.TextView
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.mvvm.view.h5.H5Activity
import constant.UrlHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {
    @After
    fun tearDown() = TestEnv.reset()

    @Test
    fun showsAppAndOpensTheSixPages() {
        // Set before the activity is built so the ID row can read it.
        AppSettings.setUid("10042")
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("1.0.0", about.findViewById<TextView>(R.id.tv_version).text)
        assertEquals(about.getString(R.string.app_name), about.findViewById<TextView>(R.id.tv_name).text)
        assertEquals("10042", about.findViewById<TextView>(R.id.tv_id).text)
        val rows = listOf(R.id.constraint_layout4, R.id.constraint_layout5, R.id.constraint_layout6,
            R.id.constraint_layout7, R.id.constraint_layout8, R.id.constraint_layout9)
        val pages = listOf(UrlHelper.userAgreementUrl(), UrlHelper.privacyPolicyUrl(), UrlHelper.thirdAboutUrl(),
            UrlHelper.fourthAboutUrl(), UrlHelper.fifthAboutUrl(), UrlHelper.sixthAboutUrl())
        // Rows and URLs are paired by position: the first row must open the user agreement, the
        // second the privacy policy, and so on for all six.
        rows.zip(pages).forEach { (row, page) ->
            TestEnv.click(about.window.decorView, row)
            val web = TestEnv.nextStarted()
            assertEquals(H5Activity::class.java.name, web.component!!.className)
            assertEquals(page, web.getStringExtra("load_web_url"))
        }
    }
}
