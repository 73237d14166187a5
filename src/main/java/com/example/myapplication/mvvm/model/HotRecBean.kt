/*
 * Carries one list item's video, episode, count and follow fields as immutable values.
 */
package com.example.myapplication.mvvm.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HotRecBean(
    val click_num: Int,
    val cover_url: String,
    val desc: String,
    val episode: Int,
    val episodes: Int,
    val hot_num: Int,
    val id: Int,
    val is_follow: Int,
    val label: String,
    val title: String,
    val total_episodes: Int,
    val video_url: String
) : MultiItemEntity {
    /**
     * The constant 4 makes a multi-type adapter treat every instance as the same kind of row.
     */
    override val itemType: Int get() = 4
}
