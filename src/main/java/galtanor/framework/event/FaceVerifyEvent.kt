package galtanor.framework.event

import paybase.eventbus.BaseEvent

class FaceVerifyEvent(private val failed: Boolean) : BaseEvent() {
    fun isFailed(): Boolean = failed
}
