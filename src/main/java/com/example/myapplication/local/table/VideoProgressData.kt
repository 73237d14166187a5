/*
 * Immutable record of one video episode's playback position, kept as text.
 */
package com.example.myapplication.local.table

data class VideoProgressData(

    // 影片ID
    val playId: Int,

    // 第几集
    val episode: Int,

    // 播放时间
    val schedule: String,

)
