/*
 * Holds one coin top-up record, with coin balances before and after.
 */
package com.example.myapplication.mvvm.model

import com.chad.library.adapter.base.entity.MultiItemEntity

//充值记录
data class ChargeRecordBean(
    val add_coin: Int,
    val aft_coin: Int,
    val amount: String,
    val created_at: String,
    val id: Int,
    val pre_coin: Int,
    val type: Int,
    val way: Int
) : MultiItemEntity {
    /**
     * Fixed view type 11, distinct from consume records' 10.
     */
    override val itemType: Int
        get() = 11
}
