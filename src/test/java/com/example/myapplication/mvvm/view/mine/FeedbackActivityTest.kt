/*
 * Tests the feedback form: a signed-in user adds pictures through the picture selector, removes
 * one, and sends a question that the test server records. pick builds PictureSelectorActivity from
 * the started intent and hands files straight to the selector's static result listener. It then
 * reads the remaining allowance from the selection config. tile waits for the photo grid to settle
 * before returning a view. In photos, type 1 marks a picture and type 2 marks the add tile, as the
 * asserted lists show.
 */
package com.example.myapplication.mvvm.view.mine

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.mvvm.view.adapter.UserDetailPhotoAdapter
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.feedbacks
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val feedback by lazy { Robolectric.buildActivity(FeedbackActivity::class.java).setup().get() }
    private val grid get() = feedback.findViewById<RecyclerView>(R.id.rv_img)
    /**
     * Time of the last gallery open, used to space each pick past the picker's 0.8 s guard.
     */
    private var lastPick = 0L

    @Before
    fun setUp() {
        TestEnv.useServer()
        TestEnv.login("13800000071")
    }

    @After
    fun tearDown() = TestEnv.reset()

    private fun photos() = (grid.adapter as UserDetailPhotoAdapter).data.map { it.type }

    /** The grid's [index]th tile once the grid shows its current list. */
    private fun tile(index: Int): View {
        // Also waits for layout and pending adapter updates, because a holder found before them
        // may belong to the previous list.
        TestEnv.waitUntil { !grid.isLayoutRequested && !grid.hasPendingAdapterUpdates() && grid.findViewHolderForAdapterPosition(index) != null }
        return grid.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** Taps the add tile and picks [count] pictures in the gallery; returns how many it allowed. */
    private fun pick(count: Int): Int {
        // Grants image read access before the add tile is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val before = grid.adapter!!.itemCount
        TestEnv.waitUntil { System.currentTimeMillis() - lastPick > 800 } // the picker ignores a second open within 0.8 s
        lastPick = System.currentTimeMillis()
        // The add tile is the last one, at index itemCount - 1.
        assertTrue(tile(before - 1).performClick())
        Robolectric.buildActivity(PictureSelectorActivity::class.java, TestEnv.nextStarted()).setup()
        // Each temp file holds a few bytes so the upload has content.
        val picks = (1..count).map { File.createTempFile("pick", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) } }
        // Delivers the picks as if they had been chosen in the gallery, with each item carrying
        // its file through compressPath.
        PictureSelectionConfig.listener.onResult(picks.map { LocalMedia().apply { compressPath = it.path } }.toMutableList())
        // maxSelectNum is read after the picker opened, so it gives the slots left at that moment.
        return PictureSelectionConfig.getInstance().maxSelectNum
    }

    @Test
    fun picturesUploadAndFeedbackIsSent() {
        val sentBefore = TestEnv.server.feedbacks().size
        // Three pictures at most: the first open allows 3, and after one pick the next open allows
        // 2.
        assertEquals(3, pick(1))
        TestEnv.waitUntil { photos() == listOf(1, 2) }
        assertEquals(2, pick(2))
        TestEnv.waitUntil { photos() == listOf(1, 1, 1) } // no add tile left
        // Deleting tile 2 leaves two pictures and brings the add tile back.
        assertTrue(tile(2).findViewById<View>(R.id.iv_delete).performClick())
        assertEquals(listOf(1, 1, 2), photos())
        feedback.findViewById<EditText>(R.id.edit_content).setText("播放到一半会卡住不动了")
        feedback.findViewById<EditText>(R.id.edit_phone).setText("13800000071")
        TestEnv.click(feedback.window.decorView, R.id.btn_feed)
        // Waits on the record count because sending is asynchronous.
        TestEnv.waitUntil { TestEnv.server.feedbacks().size > sentBefore }
        val sent = TestEnv.server.feedbacks().last()
        assertEquals("播放到一半会卡住不动了", sent["question"])
        assertEquals(2, (sent["images_url"] as String).split(",").count { it.contains("/uploads/") }) // the deleted one is not sent
    }

    @Test
    fun emptyQuestionIsRefused() {
        val sentBefore = TestEnv.server.feedbacks().size
        TestEnv.click(feedback.window.decorView, R.id.btn_feed)
        // The empty question is refused at once with a toast, and nothing reaches the server.
        assertEquals("请填写反馈问题", ShadowToast.getTextOfLatestToast())
        assertEquals(sentBefore, TestEnv.server.feedbacks().size)
    }
}
