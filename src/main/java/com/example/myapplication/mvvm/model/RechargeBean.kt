/*
 * Bundles the gold_coin and sequel_price values and vip_date with the list of recharge options.
 */
package com.example.myapplication.mvvm.model

data class RechargeBean(
    val gold_coin: Int,
    val list: List<RechargeBeanItem>,
    val sequel_price: Int,
    val vip_date: String
)
