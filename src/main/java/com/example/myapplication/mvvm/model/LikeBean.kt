/*
 * Holds one video list item, with two mutable flags that track its selection state.
 */
package com.example.myapplication.mvvm.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class LikeBean(
    val cover_url: String,
    val desc: String,
    val episode: Int,
    val episodes: Int,
    val id: Int,
    val label: String,
    val title: String,
    val total_episodes: Int,
    val video_url: String,
    var isSelect: Boolean = false,
    var showSelect: Boolean = false
) : MultiItemEntity {
    /**
     * The type stays 2 whatever the selection flags hold.
     */
    override val itemType: Int get() = 2
}
