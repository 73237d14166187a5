/*
 * Pairs an order number string with its PayInfo payment parameters.
 */
package com.example.myapplication.mvvm.model

data class PayOrderBean(
    val order_no: String,
    val pay_info: PayInfo
)
