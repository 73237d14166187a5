/*
 * Declares ttcjpay.vipInfo; methodName is a constructor parameter defaulting to that name.
 */
package galtanor.xbridge.methods

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(name = "ttcjpay.vipInfo")
class VipInfoMethod(val methodName: String = "ttcjpay.vipInfo"): BaseXBridgeMethod()
