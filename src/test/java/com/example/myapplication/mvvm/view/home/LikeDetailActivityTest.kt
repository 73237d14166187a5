package com.example.myapplication.mvvm.view.home

import android.view.View
import android.view.ViewGroup
import com.changliang.xixivideo.R
import com.example.myapplication.TestEnv
import helper.CoinUnlockHelper
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class LikeDetailActivityTest {
    @After
    fun tearDown() = TestEnv.reset()

    private fun open(playId: Int, sheet: Boolean = false): LikeDetailActivity {
        CoinUnlockHelper.toLikeDetail(sheet, playId, 1)
        return Robolectric.buildActivity(LikeDetailActivity::class.java, TestEnv.nextStarted()).setup().get()
    }

    private fun page(a: LikeDetailActivity, pos: Int): ViewGroup? =
        a.binding.recyclerview.findViewHolderForAdapterPosition(pos)?.itemView as ViewGroup?

    @Test
    fun explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        TestEnv.useServer()
        TestEnv.login("13900000001")
        val a = open(1, true)
        TestEnv.waitUntil { page(a, 0) != null }
        TestEnv.waitUntil { (page(a, 0)!!.getChildAt(0) as? VideoView)?.isPlaying == true }
        val vdv = page(a, 0)!!.findViewById<VideoDetailView>(R.id.view)
        println("children " + vdv.childCount)
        val tab = a.window.decorView.rootView
        println("tabs: " + a.window.decorView.findViewById<View>(R.id.tab_layout))
    }
}
