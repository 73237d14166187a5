/*
 * Drives the main screen for a signed-in user against the test server. It covers tab selection and
 * the bottom bar's colour, tab moves requested over the event bus, the first back-press warning,
 * the foreground service the screen starts, and the update dialog in its optional and forced
 * forms. start() logs in before building the activity. tearDown takes the activity down, gives the
 * server back any version offer a test replaced, then resets shared state.
 */
package com.example.myapplication.mvvm.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import java.io.File
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.mvvm.model.event.BottomEvent
import com.example.myapplication.mvvm.model.event.GoLikeTabEvent
import com.example.myapplication.mvvm.model.event.GoPlayTabEvent
import com.example.myapplication.mvvm.view.playhouse.PlayHouseFragment
import com.example.myapplication.service.BackService
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import server.offerVersion
import com.example.myapplication.mvvm.view.home.HomeFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; it stays null when a
     * test never started one.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * What offerVersion returned; tearDown offers it again so later tests find the server's
     * version offer as it was.
     */
    private var version: Pair<String, String>? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        version?.let { TestEnv.server.offerVersion(it.first, it.second) }
        TestEnv.reset()
    }

    /** Signs [phone] in (a tourist is sent to login by the mine tab's 401) and starts the main screen. */
    private fun start(phone: String): MainActivity {
        TestEnv.useServer()
        TestEnv.login(phone)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // If the screen did not open on the home tab, clicking it puts every test at the same
        // starting tab.
        return controller!!.get().also { if (!it.binding.tvHome.isSelected) TestEnv.click(it.binding.root, R.id.tv_home) }
    }

    /**
     * The cast throws if the bar's background is not a plain ColorDrawable.
     */
    private fun MainActivity.barColour() = (binding.llMain.background as ColorDrawable).color

    @Test
    fun tabsSwitchAndEventsMoveThem() {
        val main = start("13600000001")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val playHouse = main.supportFragmentManager.fragments.filterIsInstance<PlayHouseFragment>().single()
        assertEquals(app.getColor(R.color.black), main.barColour())
        TestEnv.click(main.binding.root, R.id.tv_city)
        assertTrue(main.binding.tvCity.isSelected && !main.binding.tvHome.isSelected)
        assertEquals(app.getColor(R.color.white), main.barColour())
        TestEnv.click(main.binding.root, R.id.tv_mine)
        assertTrue(main.binding.tvMine.isSelected)

        // GoLikeTabEvent returns to the home tab with its pager on page 0 and a black bar;
        // GoPlayTabEvent moves to the play-house tab.
        EventBus.getDefault().post(GoLikeTabEvent())
        assertTrue(main.binding.tvHome.isSelected && !home.isHidden)
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(app.getColor(R.color.black), main.barColour())
        EventBus.getDefault().post(GoPlayTabEvent())
        assertTrue(main.binding.tvCity.isSelected && !playHouse.isHidden)
        // BottomEvent(false) hides the whole bottom bar, and BottomEvent(true) shows it again.
        EventBus.getDefault().post(BottomEvent(false))
        assertEquals(View.GONE, main.binding.llMain.visibility)
        EventBus.getDefault().post(BottomEvent(true))
        assertEquals(View.VISIBLE, main.binding.llMain.visibility)
        TestEnv.click(main.binding.root, R.id.tv_home)
    }

    /** The second press within two seconds ends the process (exitProcess), which a test cannot survive. */
    @Test
    fun firstBackPressOnlyWarns() {
        val main = start("13600000001")
        // The first press reports the key as not consumed and only shows the toast asking for a
        // second press.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
    }

    @Test
    fun startsTheForegroundService() {
        start("13600000001")
        val intent = shadowOf(app).nextStartedService
        assertEquals(BackService::class.java.name, intent.component!!.className)
        // The service is built from the very intent the activity started, then created and given
        // one start command so it goes to the foreground.
        val service = Robolectric.buildService(BackService::class.java, intent).create().startCommand(0, 1).get()
        assertEquals(12317, shadowOf(service).lastForegroundNotificationId)
        assertEquals("西西剧场正在运行中", shadowOf(shadowOf(service).lastForegroundNotification).contentText)
    }

    /** Waits for the update dialog, taps "update" and checks the downloaded file reaches the installer. */
    private fun update(curr: String, min: String): AlertDialog {
        version = TestEnv.server.offerVersion(curr, min)
        // FileProvider caches its roots statically; each Robolectric test has other app dirs.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        start("13600000002")
        // The dialog appears only after the update check returns, so the main looper runs until
        // the latest alert dialog is showing.
        TestEnv.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick())
        // Tapping update downloads the file and then starts the installer with a view intent whose
        // content URI comes from the app's file provider.
        val install = TestEnv.nextStarted()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("com.changliang.xixivideo.fileprovider", install.data!!.authority)
        assertTrue(install.data!!.path!!.endsWith("/xixivideo.apk"))
        // The server's download body is the package name followed by the offered version, e.g.
        // "com.changliang.xixivideo 1.1.0" for update("1.1.0", ...), which shows the offered file
        // was the one saved.
        assertEquals("com.changliang.xixivideo $curr", File(app.externalCacheDir, "xixivideo.apk").readText())
        return dialog
    }

    @Test
    fun newerVersionOffersOptionalUpdateThatDownloadsAndInstalls() {
        // A minimum of 0.9.9 is below the installed version, so the update stays optional: the
        // dialog can be cancelled and shows its negative button.
        val dialog = update("1.1.0", "0.9.9")
        assertTrue(shadowOf(dialog).isCancelable)
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun minVersionNotBelowCurrentForcesUpdate() {
        // A minimum of 1.0.0 is not below the installed version, so the dialog cannot be cancelled
        // and hides its negative button.
        val dialog = update("1.1.0", "1.0.0")
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        // A forced update keeps a progress dialog up while it downloads.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable)
        // The latest dialog is now the progress dialog, not the update dialog that update()
        // returned.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() !== dialog)
    }
}
