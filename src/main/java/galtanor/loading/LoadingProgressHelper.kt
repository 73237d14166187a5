/*
 * Finds the loading progress bar under an optional root view and gives it one of two indeterminate
 * drawables, chosen by the show_new_loading setting, while keeping the old drawable's bounds; with
 * a null root every view step is skipped.
 */
package galtanor.loading

import android.graphics.Rect
import android.view.View
import android.widget.ProgressBar
import galtanor.settings.GaltaNorSettingsManager
import com.pangrowth.empay.R
import paybase.view.ViewClickUtil

class LoadingProgressHelper(rootView: View?) {
    val progressBar: ProgressBar?

    init {
        progressBar = rootView?.findViewById(R.id.cj_pay_loading_view)
        val settingsManager = GaltaNorSettingsManager.getInstance()
        val show_new_loading = settingsManager.settings.show_new_loading
        // Bounds are read before the swap so the replacement keeps the old drawable's area; with
        // no bar or drawable an empty Rect is used.
        val bounds = progressBar?.indeterminateDrawable?.bounds?: Rect()
        progressBar?.indeterminateDrawable = if (show_new_loading) {
            rootView?.context?.resources?.getDrawable(R.drawable.cj_pay_gif_loading_animal)
        } else {
            rootView?.context?.resources?.getDrawable(R.drawable.cj_pay_bg_loading_circle)
        }
        progressBar?.indeterminateDrawable?.bounds = bounds
        progressBar?.visibility = View.INVISIBLE
        progressBar?.visibility = View.VISIBLE
        if (rootView != null) {
            ViewClickUtil.setClickListener(rootView) { }
        }
    }
}
