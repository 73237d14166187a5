package util

import android.widget.Toast
import androidx.annotation.ColorRes
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import rxhttp.wrapper.exception.ParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Short toasts, and the user-facing text of request errors. */
object ToastUtil {
    /** Short toast, from any thread; nothing is shown for null or empty text. */
    fun show(msg: CharSequence?) {
        if (msg.isNullOrEmpty()) return
        ThreadUtils.runOnUiThread { Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show() }
    }

    /** The server's message for a server error, else a wording for network faults. */
    fun errorMessage(t: Throwable): String = when (t) {
        is ParseException -> t.message?.takeIf { it.isNotBlank() } ?: "请求失败，请稍后重试"
        is UnknownHostException, is ConnectException -> "网络连接失败，请检查网络"
        is SocketTimeoutException -> "网络连接超时，请稍后重试"
        else -> "请求失败，请稍后重试"
    }

    /** The server's error code (e.g. "20402" = not enough coins); null for other errors. */
    fun errorCode(t: Throwable): String? = (t as? ParseException)?.errorCode

    fun getColor(@ColorRes id: Int): Int = ColorUtils.getColor(id)
}

fun toast(msg: CharSequence?) = ToastUtil.show(msg)

fun errorMessage(t: Throwable): String = ToastUtil.errorMessage(t)
