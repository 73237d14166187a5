/*
 * Declares the ttcjpay.abTest bridge method by annotation; methodName returns the same string.
 */
package galtanor.xbridge.methods

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(
    name = "ttcjpay.abTest"
)
class AbTestMethod : BaseXBridgeMethod() {

    val methodName: String
        get() = "ttcjpay.abTest"
}
