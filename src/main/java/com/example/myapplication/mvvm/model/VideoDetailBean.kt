/*
 * Video detail record holding its items in a read-only List<VideoDetailItem>; only is_follow and
 * follow_num can change after construction.
 */
package com.example.myapplication.mvvm.model

data class VideoDetailBean(
    val cover_url: String,
    val episodes: Int,
    val id: Int,
    var is_follow: Int,
    val list: List<VideoDetailItem>,
    val title: String,
    val total_episodes: Int,
    val watched_episode: Int,
    var follow_num: Int
)
