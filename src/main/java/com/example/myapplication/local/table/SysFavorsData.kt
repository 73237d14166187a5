/*
 * Mutable level record with value bounds, images, text and current or next flags, used as a
 * multi-type adapter item.
 */
package com.example.myapplication.local.table

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SysFavorsData(
    var id: Int = 0,

    var level: Int = 0,

    var max_value: Int = 0,

    var min_value: Int = 0,

    var image: String?,

    var title_image: String?,

    var back_image: String?,

    var content_image: String?,

    var content1: String?,

    var content2: String?,

    var show: Int = 0,

    var isCurrentLevel: Boolean = false,

    var isNextLevel: Boolean = false,

    var curLevel: Int = 0

) : MultiItemEntity {

    /**
     * No-argument constructor: zeros for numbers, empty strings for images and text, defaults for
     * the last three.
     */
    constructor() : this(0, 0, 0, 0, "", "", "", "", "", "", 0)

    /**
     * Every instance reports item type 11.
     */
    override val itemType: Int get() = 11
}
