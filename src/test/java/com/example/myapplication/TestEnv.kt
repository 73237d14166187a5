package com.example.myapplication

import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.Assert.assertTrue
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.example.myapplication.local.AppDatabase
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import server.StandInServer
import server.smsCode
import settings.AppSettings
import manager.AdRewardShower
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import com.google.gson.JsonParser

/** What the tests share: the stand-in server the app is pointed at, and waiting on the main looper. */
object TestEnv {
    val server: StandInServer by lazy { StandInServer.start(0) }

    /**
     * Points the app at the stand-in server, or at a closed port when [up] is false; the device's
     * media player takes any video as a one-minute clip.
     */
    fun useServer(up: Boolean = true) {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        System.setProperty("api.base.url", if (up) "http://127.0.0.1:${server.port()}/" else "http://127.0.0.1:9/")
    }

    /** Runs the main looper until [done] holds, failing after [ms]. */
    fun waitUntil(ms: Long = 20000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    fun nextStarted(): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    /** Signs [phone] in on the stand-in server as the login screen does and stores the token. */
    fun login(phone: String = "13800000000"): String {
        fun post(path: String, param: String) = OkHttpClient().newCall(
            Request.Builder().url("http://127.0.0.1:${server.port()}/app/$path")
                .post(FormBody.Builder().add("param", param).build()).build()
        ).execute().body!!.string()
        post("login/send-sms", "{\"mobile\":\"$phone\"}")
        val reply = post("login/mobile", "{\"mobile\":\"$phone\",\"code\":\"${server.smsCode(phone)}\"}")
        val token = JsonParser.parseString(reply).asJsonObject["data"].asString
        AppSettings.setToken(token)
        return token
    }

    fun click(root: View, id: Int) = assertTrue(root.findViewById<View>(id).performClick())

    /** Undoes what ProApp started, so the next test's application starts afresh. */
    fun reset() {
        AdRewardShower.getInstance().finishAllActivities() // the app's activity stack outlives the test
        stopKoin()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        // The database singleton and the cached preference files would outlive this test's files.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        (SPUtils::class.java.getDeclaredField("SP_UTILS_MAP").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The finished screens stay subscribed to the event bus, which would hand them the next test's events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }
}
