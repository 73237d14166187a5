/*
 * Declares the ttcjpay.isAppInstalled bridge method by annotation; methodName returns that same
 * string.
 */
package galtanor.xbridge.methods

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(name = "ttcjpay.isAppInstalled")
class IsAppInstalledMethod : BaseXBridgeMethod() {

    val methodName: String
        get() = "ttcjpay.isAppInstalled"
}
