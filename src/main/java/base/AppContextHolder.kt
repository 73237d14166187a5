package base

import android.content.Context

/** The application context, set by ProApp at start. */
object AppContextHolder {
    private var context: Context? = null

    fun setContext(context: Context) { this.context = context.applicationContext }

    fun getContext(): Context? = context
}
