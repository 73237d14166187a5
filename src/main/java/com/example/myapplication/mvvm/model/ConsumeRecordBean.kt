/*
 * Holds one coin spending record, with balances and coins deducted.
 */
package com.example.myapplication.mvvm.model

import com.chad.library.adapter.base.entity.MultiItemEntity

//消费记录
data class ConsumeRecordBean(
    val title: String,
    val id: Int,
    val pre_coin: Int,
    val aft_coin: Int,
    val reduce_coin: Int,
    val created_at: String
) : MultiItemEntity {
    /**
     * Fixed view type 10, distinct from charge records' 11.
     */
    override val itemType: Int
        get() = 10
}
