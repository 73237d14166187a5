// Stand-in for the CJPay SDK's event bus (paybase EventManager): registered observers get each posted event of a class they list.
package paybase.eventbus

class EventManager private constructor() {
    private val observers = mutableListOf<EventObserver>()

    @Synchronized
    fun register(observer: EventObserver) {
        if (observer !in observers) observers.add(observer)
    }

    @Synchronized
    fun unregister(observer: EventObserver) {
        observers.remove(observer)
    }

    fun post(event: BaseEvent) {
        val targets = synchronized(this) { observers.toList() }
        for (observer in targets) {
            if (observer.listEvents()?.any { it.isInstance(event) } == true) observer.onEvent(event)
        }
    }

    companion object {
        val instance = EventManager()
    }
}
