package helper

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/** Full screen size (incl. system bars), for ad sizes. */
object ScreenHelper {
    @Suppress("DEPRECATION")
    private fun metrics(context: Context) = DisplayMetrics().also {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(it)
    }

    fun getScreenWidth(context: Context): Int = metrics(context).widthPixels
    fun getScreenHeight(context: Context): Int = metrics(context).heightPixels
    fun getScreenWidthDp(context: Context): Float = px2dp(context, getScreenWidth(context))
    fun px2dp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density
}
