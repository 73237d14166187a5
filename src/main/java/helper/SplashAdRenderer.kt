package helper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJSplashAd

/** Puts a loaded splash ad on screen and reports when the splash is over. */
class SplashAdRenderer private constructor() {
    interface RenderCallback {
        fun onStart()
        fun onFinish()
    }

    /**
     * Shows [splashView] (added over the activity's content when it has no parent yet), then
     * onStart. onFinish follows at once without an ad, or after [MAX_SHOW_MS] if the activity is
     * still up then (the ad never closed); normally the ad's own close ends the splash first.
     */
    fun render(activity: Activity, ad: CSJSplashAd?, splashView: View, callback: RenderCallback) {
        if (ad == null) {
            callback.onFinish()
            return
        }
        if (splashView.parent == null) {
            activity.addContentView(splashView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        callback.onStart()
        Handler(Looper.getMainLooper()).postDelayed({
            if (!activity.isFinishing && !activity.isDestroyed) callback.onFinish()
        }, MAX_SHOW_MS)
    }

    companion object {
        private const val MAX_SHOW_MS = 6000L
        private val instance = SplashAdRenderer()

        @JvmStatic
        fun getInstance() = instance
    }
}
