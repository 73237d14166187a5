/*
 * Declares the ttcjpay.switchBioPaymentState bridge method by annotation; its methodName getter
 * returns that same string.
 */
package galtanor.xbridge.methods

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(name = "ttcjpay.switchBioPaymentState")
class SwitchBioPaymentStateMethod : BaseXBridgeMethod() {

    val methodName: String
        get() = "ttcjpay.switchBioPaymentState"
}
