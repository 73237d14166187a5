/*
 * Declares the ttcjpay.sendDeviceInfo bridge method by annotation; methodName returns that same
 * string.
 */
package galtanor.xbridge.methods

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(name = "ttcjpay.sendDeviceInfo")
class SendDeviceInfoMethod : BaseXBridgeMethod() {
    val methodName: String
        get() = "ttcjpay.sendDeviceInfo"
}
