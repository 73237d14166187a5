package player

import xyz.doikki.videoplayer.render.TextureRenderViewFactory

/** Render views of the app's players. */
object RenderViewFactory {
    /** TextureView rendering, which keeps drawing while the player moves between list rows. */
    fun create(): xyz.doikki.videoplayer.render.RenderViewFactory = TextureRenderViewFactory.create()
}
