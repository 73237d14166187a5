// Stand-in for the CJPay SDK's event observer (paybase EventObserver): the event classes it wants and their handler.
package paybase.eventbus

interface EventObserver {
    fun listEvents(): Array<Class<out BaseEvent>>?

    fun onEvent(event: BaseEvent)
}
