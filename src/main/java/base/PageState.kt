package base

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Wraps a page's content with the loading, empty and error views of the page states; a tap on
 * the error view asks the page to load again.
 */
internal class PageState(content: View, private val retry: () -> Unit) {
    val root = FrameLayout(content.context)
    private val progress = ProgressBar(content.context)
    private val message = TextView(content.context)

    init {
        root.addView(content, FrameLayout.LayoutParams(-1, -1))
        val centre = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        message.setTextColor(Color.GRAY)
        message.setPadding(48, 48, 48, 48)
        root.addView(message, centre)
        root.addView(progress, FrameLayout.LayoutParams(centre))
        showContent()
    }

    fun showLoading() { progress.visibility = View.VISIBLE }

    /** Leaves the loading state for the content: a page that ends its load with this also drops an earlier error. */
    fun hideLoading() {
        progress.visibility = View.GONE
        message.visibility = View.GONE
    }

    fun showContent() = hideLoading()

    fun showEmpty() = showMessage("暂无数据", null)

    fun showError() = showMessage("加载失败，点击重试") { retry() }

    private fun showMessage(text: String, click: (() -> Unit)?) {
        hideLoading()
        message.text = text
        message.visibility = View.VISIBLE
        message.setOnClickListener(click?.let { { _: View -> it() } })
    }
}
