/*
 * Declares the ttcjpay.closeCallback bridge method by annotation alone, with no own members.
 */
package galtanor.xbridge.methods

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(
    name = "ttcjpay.closeCallback"
)
class CloseCallbackMethod : BaseXBridgeMethod()
