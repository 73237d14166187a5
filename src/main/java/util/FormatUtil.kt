package util

import android.os.SystemClock
import java.util.Locale

/** Display formatting, and a guard against double taps. */
object FormatUtil {
    private var lastClick = 0L

    /** 9999 -> "9999", 12345 -> "1.2万", 20000 -> "2万", 123456789 -> "1.2亿". */
    fun formatCount(count: Int): String = when {
        count >= 100_000_000 -> oneDecimal(count / 100_000_000.0) + "亿"
        count >= 10_000 -> oneDecimal(count / 10_000.0) + "万"
        else -> count.toString()
    }

    private fun oneDecimal(x: Double) = String.format(Locale.US, "%.1f", x).removeSuffix(".0")

    /** 13812348000 -> 138****8000; other lengths are returned unchanged. */
    fun formatPhone(phone: String): String =
        if (phone.length == 11) phone.replaceRange(3, 7, "****") else phone

    /** True when the previous accepted click was less than [intervalMs] ago. */
    fun isFastClick(intervalMs: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < intervalMs) return true
        lastClick = now
        return false
    }
}
