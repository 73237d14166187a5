// Stand-in for the CJPay SDK's event base (paybase BaseEvent).
package paybase.eventbus

abstract class BaseEvent
