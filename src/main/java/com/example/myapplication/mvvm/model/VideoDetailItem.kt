/*
 * Models one episode row in a multi-type list, with mutable like state, URL and isJieSuo.
 */
package com.example.myapplication.mvvm.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class VideoDetailItem(
    val consume_coin: Int,
    val episode: Int,
    var is_like: Int,
    var like_num: Int,
    val title: String,
    var video_url: String,
    val fname: String,
    var isJieSuo : Boolean = false) : MultiItemEntity {

    /**
     * Constant 7 tells the multi-type adapter which layout this row uses.
     */
    override val itemType: Int
        get() = 7
}
