package util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

/** Helpers around the shared player view and captured views. */
object VideoPlayerHelper {
    /**
     * Play URL of episode [fname] of play [playId]; the same string is the key of its preload/cache
     * entry. "" while the episode is locked (the server sends no video_url).
     */
    @Suppress("UNUSED_PARAMETER")
    fun buildUrl(videoUrl: String?, playId: Int, fname: String?): String = videoUrl?.trim().orEmpty()

    /** Detaches [view] from its parent, so it can be added to another container. */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /** The view as drawn now; null while it has no size. */
    fun viewToBitmap(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }
}
