/*
 * Opens the search screen through CoinUnlockHelper.toSearch and the intent it started, against
 * TestEnv's server. It checks the hot list and its header, the guess-you-like fallback, keyword
 * results and their clicks, and the saved history. The history is read through the
 * SearchHistoryDao from Koin's global container. One test destroys the screen and opens another to
 * see a stored keyword come back as a tag.
 */
package com.example.myapplication.mvvm.view.playhouse

import android.view.View
import android.widget.TextView
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import com.example.myapplication.local.dao.SearchHistoryDao
import com.example.myapplication.mvvm.model.HotRecBean
import com.example.myapplication.mvvm.model.SearchBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.kongzue.dialogx.R as DialogR
import helper.CoinUnlockHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Search: hot list and its header, guess-you-like, keyword search, the Room-kept history. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @After
    fun tearDown() = TestEnv.reset()

    private fun open(): ActivityController<SearchActivity> {
        CoinUnlockHelper.toSearch()
        // Returns the controller, not the activity, so a test can destroy the screen later.
        return Robolectric.buildActivity(SearchActivity::class.java, TestEnv.nextStarted()).setup()
    }

    /**
     * Taken from Koin's global container, so the test reads what the app stored.
     */
    private fun dao() = GlobalContext.get().get<SearchHistoryDao>()

    private fun results(a: SearchActivity) = (a.binding.serchRecyclerview.adapter as ItemListAdapter).data.map { (it as SearchBean).title }

    /**
     * Each child of flowLayout is cast to TextView; texts come in child order.
     */
    private fun tags(a: SearchActivity) = (0 until a.binding.flowLayout.childCount).map { (a.binding.flowLayout.getChildAt(it) as TextView).text.toString() }

    /** Types [key] and taps 搜索, as the user does. */
    private fun search(a: SearchActivity, key: String) {
        a.binding.editContent.setText(key)
        // The search button is the view with id tv_cancel.
        TestEnv.click(a.binding.root, R.id.tv_cancel)
    }

    @Test
    fun searchFindsTitlesOpensThePlayerAndKeepsTheKeyword() {
        TestEnv.useServer()
        val first = open()
        val a = first.get()
        val hot = a.binding.hotRecyclerview.adapter as ItemListAdapter
        TestEnv.waitUntil { hot.data.isNotEmpty() }
        // the three hottest head the list, the rest follow in the rows
        assertEquals(listOf("都市逆袭之路", "长安少年行", "逆袭女王"), listOf(R.id.tv_title1, R.id.tv_title2, R.id.tv_title3).map { hot.headerLayout!!.findViewById<TextView>(it).text.toString() })
        // data[0] is the fourth hottest, since the three hottest sit in the header.
        assertEquals("总裁的秘密合约", (hot.data[0] as HotRecBean).title)
        // col_2 is the second header slot, play 3.
        TestEnv.click(hot.headerLayout!!, R.id.col_2)
        assertEquals(3, TestEnv.nextStarted().getIntExtra("play_id", 0))
        // no match: the guess-you-like list shows instead
        a.binding.editContent.setText("不存在的剧")
        TestEnv.waitUntil { a.binding.searchNoData.visibility == View.VISIBLE && a.binding.likeRecyclerview.adapter!!.itemCount > 0 }
        search(a, "逆袭")
        // Two titles contain 逆袭, in this order.
        TestEnv.waitUntil { results(a) == listOf("都市逆袭之路", "逆袭女王") }
        TestEnv.waitUntil { a.binding.serchRecyclerview.findViewHolderForAdapterPosition(1) != null }
        // Row 1 is 逆袭女王, play 9.
        a.binding.serchRecyclerview.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(9, TestEnv.nextStarted().getIntExtra("play_id", 0))
        // the keyword is kept in Room and shown as a tag when the screen opens again
        first.pause().stop().destroy()
        // The first activity is already destroyed, so the tag must come from the stored history.
        val b = open().get()
        assertEquals(View.VISIBLE, b.binding.hisLayout.visibility)
        assertTrue("逆袭" in tags(b))
        // Tapping the tag fills the box and searches again, bringing back the two results.
        b.binding.flowLayout.getChildAt(tags(b).indexOf("逆袭")).performClick()
        assertEquals("逆袭", b.binding.editContent.text.toString())
        TestEnv.waitUntil { results(b).size == 2 }
    }

    @Test
    fun anEmptyKeywordIsRefused() {
        TestEnv.useServer()
        val a = open().get()
        // Compared with the count before, not with zero.
        val before = dao().getAll()!!.size
        // Only spaces count as empty: the screen toasts, stores nothing and keeps the result
        // layout hidden.
        search(a, "   ")
        assertEquals("请输入你想搜索的剧名/主角名", ShadowToast.getTextOfLatestToast())
        assertEquals(before, dao().getAll()!!.size)
        assertEquals(View.GONE, a.binding.searchLayout.visibility)
    }

    @Test
    fun historyIsClearedOnlyAfterConfirming() {
        TestEnv.useServer()
        val a = open().get()
        search(a, "长安")
        // Emptying the box shows the history with the new tag.
        a.binding.editContent.setText("")
        assertTrue("长安" in tags(a))
        val decor = a.window.decorView
        // Deleting asks first; here the positive button keeps the history and the negative one
        // clears it.
        TestEnv.click(a.binding.root, R.id.img_delete)
        TestEnv.waitUntil { decor.findViewById<View>(DialogR.id.btn_selectPositive) != null }
        TestEnv.click(decor, DialogR.id.btn_selectPositive)
        // After the positive button the DAO still holds entries.
        assertTrue(dao().getAll()!!.isNotEmpty())
        // The dialog must close before it is opened again.
        TestEnv.waitUntil { decor.findViewById<View>(DialogR.id.btn_selectPositive) == null }
        TestEnv.click(a.binding.root, R.id.img_delete)
        TestEnv.waitUntil { decor.findViewById<View>(DialogR.id.btn_selectNegative) != null }
        TestEnv.click(decor, DialogR.id.btn_selectNegative)
        // The negative button empties the DAO and hides the history layout.
        assertTrue(dao().getAll()!!.isEmpty())
        assertEquals(View.GONE, a.binding.hisLayout.visibility)
    }
}
