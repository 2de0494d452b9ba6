package com.liulishuo.lingodarwin.web.helper

/**
 * Hears how a purchase a page started ended: the order's id and number, or an error code and
 * message (WebEventListener.java is another version's interface with other members; this is the
 * one PurchaseHelper and DarwinJSHandler call).
 */
abstract class WebEventListener {

    abstract fun reportEvent(orderId: String, orderNumber: String)

    abstract fun reportError(errorCode: Int, errorMessage: String)
}
