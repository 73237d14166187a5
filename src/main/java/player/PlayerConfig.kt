package player

/** Settings of the player shared by the play-house pages. */
object PlayerConfig {
    /** VideoViewManager tag under which PlayHouseFragment registers its player for its pages. */
    fun videoViewTag(): String = "category_video_view"
}
