// Stand-in for the CJPay SDK's bridge reply (ICJPayXBridgeCallback): answers the H5 caller with success or failure data.
package com.android.ttcjpaysdk.ttcjpayapi

interface ICJPayXBridgeCallback {
    fun success(data: Map<String, Any>)

    fun fail(data: Map<String, Any>)
}
