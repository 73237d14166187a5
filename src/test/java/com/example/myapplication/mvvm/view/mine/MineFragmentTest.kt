/*
 * Tests the Mine tab: user info from the server, the upload of locally stored watch progress, the
 * screens its rows open for visitors and signed-in users, and saving the service QR code to the
 * gallery. openMine builds MainActivity and switches to the Mine tab. opens clicks a view, checks
 * the target class of the next started intent and returns that intent. tearDown resets
 * MainActivity's static currentTab by reflection so the next test starts on tab 0.
 */
package com.example.myapplication.mvvm.view.mine

import android.app.Activity
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.local.table.VideoProgressData
import com.example.myapplication.mvvm.model.WatchRecordBean
import com.example.myapplication.mvvm.view.MainActivity
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.view.h5.H5Activity
import com.example.myapplication.mvvm.view.login.LoginActivity
import constant.UrlHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @After
    fun tearDown() {
        TestEnv.reset()
        // The field is static, as the null receiver shows, so without this reset its value would
        // carry into the next test's MainActivity.
        MainActivity::class.java.getDeclaredField("currentTab").apply { isAccessible = true }.setInt(null, 0)
    }

    private fun openMine(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestEnv.click(main.window.decorView, R.id.tv_mine)
        return main.window.decorView
    }

    /**
     * Returns the intent so callers can check its extras or build the started activity from it.
     */
    private fun opens(root: View, id: Int, cls: Class<out Activity>) = TestEnv.click(root, id).let {
        TestEnv.nextStarted().also { assertEquals(cls.name, it.component!!.className) }
    }

    @Test
    fun showsAndKeepsUserInfoAndUploadsProgress() {
        TestEnv.useServer()
        TestEnv.login("13800000021")
        val progress = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).videoProgressDao()
        // A row for play 3, episode 2, at position "15", which the tab is expected to upload.
        progress.insert(VideoProgressData(3, 2, "15"))
        val root = openMine()
        // The expected nickname ends with the phone number's last four digits.
        TestEnv.waitUntil { root.findViewById<TextView>(R.id.tv_nick).text == "用户0021" }
        assertEquals("用户0021", AppSettings.getUserName())
        assertEquals("ID：" + AppSettings.id(), root.findViewById<TextView>(R.id.tv_account).text)
        TestEnv.waitUntil { progress.getAll()!!.none { it.playId == 3 } } // the home feed keeps adding its own
        // Builds the watch record screen from the intent the row started. Its list must show play
        // 3 with the uploaded position.
        val record = Robolectric.buildActivity(WatchRecordActivity::class.java, opens(root, R.id.col_watch_record, WatchRecordActivity::class.java)).setup().get()
        val list = record.findViewById<RecyclerView>(R.id.recyclerview)
        TestEnv.waitUntil { (list.adapter as ItemListAdapter).data.any { it is WatchRecordBean && it.play_id == 3 && it.schedule == "15" } }
    }

    @Test
    fun rowsOpenTheirScreens() {
        TestEnv.useServer()
        val root = openMine()
        // Before sign-in, the head and the recharge row both lead to LoginActivity.
        opens(root, R.id.iv_head, LoginActivity::class.java)
        opens(root, R.id.tv_recharge, LoginActivity::class.java)
        TestEnv.login("13800000022")
        // After sign-in, each row opens its own screen, including the recharge row tapped again
        // below.
        opens(root, R.id.col_sys_setting, SystemSettingActivity::class.java)
        opens(root, R.id.col_about_us, AboutUsActivity::class.java)
        assertEquals(UrlHelper.getHelpUrl(), opens(root, R.id.col_help, H5Activity::class.java).getStringExtra("load_web_url"))
        opens(root, R.id.tv_money, MoneyRemainActivity::class.java)
        // The banner opens the recharge screen with type 2, and the recharge text opens it with
        // type 1.
        assertEquals(2, opens(root, R.id.banner, RechargeActivity::class.java).getIntExtra("type", 0))
        assertEquals(1, opens(root, R.id.tv_recharge, RechargeActivity::class.java).getIntExtra("type", 0))
    }

    @Test
    fun serviceDialogSavesQrToGallery() {
        TestEnv.useServer()
        val root = openMine()
        TestEnv.click(root, R.id.col_kefu)
        val title = ArrayList<View>()
        // The dialog lives in the top activity's window, so each retry searches that window until
        // the title appears.
        TestEnv.waitUntil { ActivityUtils.getTopActivity().window.decorView.findViewsWithText(title, "扫描二维码添加客服", View.FIND_VIEWS_WITH_TEXT); title.isNotEmpty() }
        // The tv_cancel button found beside the title is the one that saves the picture.
        assertTrue((title[0].parent as View).findViewById<View>(R.id.tv_cancel).performClick())
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        // Exactly one MediaStore insert is made, named after the QR file.
        assertEquals("kefu_xixi.png", resolver.insertStatements.single().contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        // the picture was written: it is no longer pending
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger(MediaStore.Images.Media.IS_PENDING))
    }
}
