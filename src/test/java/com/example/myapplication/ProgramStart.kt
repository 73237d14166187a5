package com.example.myapplication

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.changliang.xixivideo.R
import com.example.myapplication.mvvm.view.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The program's start as its host runs it: the stand-in server, then the launcher activity under
 * Robolectric with the real manifest and ProApp; consent is given and each screen reached is
 * printed. Run with `mvn -q test -Dtest=ProgramStart` (README); not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStart {
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun print(activity: Activity) {
        TestEnv.waitUntil { texts(activity.window.decorView).isNotEmpty() }
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    @Test
    fun start() {
        TestEnv.useServer()
        println("stand-in server at http://127.0.0.1:${TestEnv.server.port()}/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestEnv.waitUntil { splash.window.decorView.findViewById<View>(R.id.tv_confirm) != null }
        print(splash)
        println("-- agree")
        TestEnv.click(splash.window.decorView, R.id.tv_confirm)
        val next = TestEnv.nextStarted()
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        val shown = System.currentTimeMillis() + 2000
        TestEnv.waitUntil { System.currentTimeMillis() > shown }
        print(main)
        TestEnv.reset()
    }
}
