package util

import android.app.Activity
import android.os.Build
import android.view.View

/** Status bar appearance. */
object StatusBarHelper {
    /** Dark status bar icons and text, for a light page (API 23+). */
    fun setLight(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
