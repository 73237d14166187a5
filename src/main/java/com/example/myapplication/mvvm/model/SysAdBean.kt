/*
 * Holds read-only ad settings: two counts, two Int values each paired with a string id, and a uid.
 */
package com.example.myapplication.mvvm.model

data class SysAdBean(
    val adv_unlock_video_cnt: Int,
    val day_video_view_cnt: Int,
    val incentive_advert: Int,
    val incentive_advert_id: String,
    val open_screen_advert: Int,
    val open_screen_advert_id: String,
    val uid: String
)
