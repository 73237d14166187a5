package image

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Glide image loading. */
object ImageLoader {
    /** Nothing happens without a context or view, or once the activity is going away. */
    fun load(context: Context?, url: String?, view: ImageView?) {
        if (context == null || view == null) return
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        Glide.with(context).load(url).into(view)
    }
}
