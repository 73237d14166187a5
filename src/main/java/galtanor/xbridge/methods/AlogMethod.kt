/*
 * Declares the ttcjpay.alog bridge method; methodName repeats the annotation's name string.
 */
package galtanor.xbridge.methods

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(name = "ttcjpay.alog")
class AlogMethod : BaseXBridgeMethod() {
    val methodName: String
        get() = "ttcjpay.alog"
}
