// Stand-in for the CJPay SDK's event (CJPayConfirmAfterGetFaceDataEvent): the face data was taken; says if the bridge asked for it.
package com.android.ttcjpaysdk.base.framework.event

import paybase.eventbus.BaseEvent

class CJPayConfirmAfterGetFaceDataEvent(private val fromBullet: Boolean) : BaseEvent() {
    fun isFromBullet(): Boolean = fromBullet
}
