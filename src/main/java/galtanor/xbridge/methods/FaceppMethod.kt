/*
 * Bridge method ttcjpay.facepp that also observes face events, answering the callback stored under
 * its method name: success with code 0 for a confirm event flagged isFromBullet, fail with an
 * empty map for a failed verify event, unregistering after either.
 */
package galtanor.xbridge.methods

import galtanor.framework.event.FaceVerifyEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import paybase.eventbus.BaseEvent
import paybase.eventbus.EventManager
import paybase.eventbus.EventObserver
import paybase.xbridge.BaseXBridgeMethod

@XBridgeMethod(
    name = "ttcjpay.facepp"
)
class FaceppMethod : BaseXBridgeMethod(), EventObserver {

    val methodName = "ttcjpay.facepp"
    /**
     * Only the entry under methodName is read; if absent, the reply is skipped but the observer
     * still unregisters.
     */
    val callbacks = hashMapOf<String, ICJPayXBridgeCallback>()

    override fun listEvents(): Array<Class<out BaseEvent>>? {
        return arrayOf(
            FaceVerifyEvent::class.java,
            CJPayConfirmAfterGetFaceDataEvent::class.java
        )
    }

    override fun onEvent(event: BaseEvent) {
        if (event is CJPayConfirmAfterGetFaceDataEvent) {
            if (event.isFromBullet()) {
                val data = HashMap<String, Any>()
                data["code"] = 0
                callbacks[methodName]?.success(data)
                EventManager.instance.unregister(this)
            }
        }
        // A verify event that has not failed changes nothing, so the observer stays registered.
        if (event is FaceVerifyEvent) {
            if (event.isFailed()) {
                val data = HashMap<String, Any>()
                callbacks[methodName]?.fail(data)
                EventManager.instance.unregister(this)
            }
        }
    }
}
