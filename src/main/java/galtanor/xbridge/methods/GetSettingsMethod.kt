/*
 * Declares ttcjpay.getSettings; methodName is a constructor parameter defaulting to the
 * annotation's name.
 */
package galtanor.xbridge.methods

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(
    name = "ttcjpay.getSettings"
)
class GetSettingsMethod(val methodName: String = "ttcjpay.getSettings") : BaseXBridgeMethod()
