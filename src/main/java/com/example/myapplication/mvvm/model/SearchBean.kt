/*
 * Carries one search result's display fields for a multi-type list; key is the only other var
 * field.
 */
package com.example.myapplication.mvvm.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchBean(
    val click_num: Int,
    val cover_url: String,
    val desc: String,
    val episodes: Int,
    val follow_num: Int,
    val hot_num: Int,
    val id: Int,
    val label: String,
    val title: String,
    val total_episodes: Int,
    var key: String,
    val categorys: String
) : MultiItemEntity {
    /**
     * Every instance returns 6, so the adapter treats all search results as one view type.
     */
    override val itemType: Int
        get() = 6
}
