/*
 * Declares the ttcjpay.openAppByScheme bridge method by annotation; methodName returns that same
 * string.
 */
package galtanor.xbridge.methods

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(name = "ttcjpay.openAppByScheme")
class OpenAppBySchemeMethod : BaseXBridgeMethod() {


    val methodName: String
        get() = "ttcjpay.openAppByScheme"

}
