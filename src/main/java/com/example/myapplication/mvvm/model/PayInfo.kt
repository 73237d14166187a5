/*
 * Holds payment parameters, each kept as a string.
 */
package com.example.myapplication.mvvm.model

data class PayInfo(
    val appId: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
