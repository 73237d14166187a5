/*
 * Describes one recharge option for a multi-type list, with itemType derived from type.
 */
package com.example.myapplication.mvvm.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * isSelect is the only mutable field, so the list can mark the chosen option without rebuilding
 * the item.
 */
data class RechargeBeanItem(
    val amount: String,
    val id: Int,
    val member_ship: Int,
    val member_type: Int,
    val ori_amount: String,
    val sub: String,
    val type: Int,
    val recharge_coin: Int,
    val gift_coin: Int,
    var isSelect:Boolean = false
) : MultiItemEntity {
    // type 2 uses the layout 12, every other type the layout 13
    override val itemType: Int
        get() =  if (type==2) 12 else 13
}
