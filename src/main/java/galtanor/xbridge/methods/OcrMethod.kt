/*
 * Declares the ttcjpay.ocr bridge method; methodName repeats the annotation's name string.
 */
package galtanor.xbridge.methods

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(name = "ttcjpay.ocr")
class OcrMethod : BaseXBridgeMethod() {
    val methodName: String
        get() = "ttcjpay.ocr"
}
