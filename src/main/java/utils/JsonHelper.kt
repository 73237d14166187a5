package utils

import android.app.ActivityManager
import android.content.Context
import com.google.gson.GsonBuilder

/** JSON of request parameters, and small helpers. */
object JsonHelper {
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    fun toJson(value: Any?): String = gson.toJson(value)

    /** "1.2.10" -> a number that orders versions (up to 4 parts of up to 3 digits; "1.2" = "1.2.0"). */
    fun parseVersion(version: String): Long =
        (version.split('.').map { it.filter(Char::isDigit).take(3).toLongOrNull() ?: 0L } + List(4) { 0L })
            .take(4).fold(0L) { acc, part -> acc * 1000 + part }

    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context, className: String): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .getRunningServices(Int.MAX_VALUE).orEmpty().any { it.service.className == className }
}
