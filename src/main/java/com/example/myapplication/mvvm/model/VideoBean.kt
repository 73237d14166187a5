/*
 * Video record where follow_num, is_follow, like_num and is_like are mutable vars, so they can
 * change in place; fname alone may be null.
 */
package com.example.myapplication.mvvm.model

data class VideoBean(
    val cover_url: String,
    val desc: String,
    val episode: Int,
    val episodes: Int,
    var follow_num: Int,
    val id: Int,
    var is_follow: Int,
    var like_num: Int,
    val title: String,
    val total_episodes: Int,
    val video_url: String,
    var is_like: Int,
    val fname: String?
)
