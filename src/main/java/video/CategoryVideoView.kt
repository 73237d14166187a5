package video

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.player.VideoView

/** The one player the feeds share, moved from row to row. */
class CategoryVideoView(context: Context) : VideoView(context) {

    /** The controller given to setVideoController. */
    val videoController: BaseVideoController?
        get() = mVideoController

    /** Back to normal speed and to the start, before the player takes another row's URL. */
    fun resetState() {
        if (isInPlaybackState()) setSpeed(1f)
        mCurrentPosition = 0
    }

    /** The screen showing the player went to the background: keeps the position and stops progress updates. */
    fun onHostPause() {
        saveProgress()
        mVideoController?.stopProgress()
    }
}
