/*
 * Holds one watch-history record for a multi-type list; only is_follow can change after
 * construction.
 */
package com.example.myapplication.mvvm.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class WatchRecordBean(

    val cover_url: String,
    val desc: String,
    val episode: Int,
    val episodes: Int,
    val id: Int,
    var is_follow: Int,
    val label: String,
    val play_id: Int,
    val schedule: String,
    val title: String,
    val total_episodes: Int,
    val video_url: String
) : MultiItemEntity {
    /**
     * Fixed at 9, distinct from the episode row's 7, so the adapter can tell the two row kinds
     * apart.
     */
    override val itemType: Int
        get() = 9
}
