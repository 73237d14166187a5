/*
 * Read-only user profile record; every property is a val, so any change needs copy().
 */
package com.example.myapplication.mvvm.model

data class UserInfo(
    val from: Int,
    val gold_coin: String,
    val head_url: String,
    val nick_name: String,
    val openid: String,
    val uid: Int,
    val vip_date: String,
    val tourist: Int
)
