/*
 * Holds one list item whose row type depends on the mutable type field.
 */
package com.example.myapplication.mvvm.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class LikeRecBean(
    val id: Int,
    val title: String,
    val cover_url: String,
    val desc: String,
    val label: String,
    val total_episodes: Int,
    val episodes: Int,
    val hot_num: Int,
    var type: Int = 0,
    val categorys: String,
    val follow_num: Int,
    val selected_week: Int
) : MultiItemEntity {
    /**
     * The type is recomputed on each read: type 1 gives 14, and the default 0 or any other value
     * gives 5.
     */
    override val itemType: Int
        get() = if (type == 1) 14 else 5
}
