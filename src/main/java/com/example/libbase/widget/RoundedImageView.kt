/*
 * Clips the image to a rounded rectangle on every draw. The path is rebuilt from the current size,
 * the canvas is clipped, and the clip is undone after the image is drawn.
 */
package com.example.libbase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view that clips its content to rounded corners (8dp). */
class RoundedImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /**
     * Fixed at construction as 8dp, which is 24px at density 3.
     */
    private val radius = 8 * resources.displayMetrics.density
    private val path = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        // Restoring to the saved count keeps the clip from reaching anything drawn after the
        // image.
        canvas.restoreToCount(save)
    }
}
