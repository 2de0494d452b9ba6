/*
 * Invokes the supplied callback whenever onCompleted is delivered to this subscriber.
 */
package com.liulishuo.lingodarwin.center.base

class CallbackSubscriber<T>(private val callback: () -> Unit) : BaseSubscriber<T>() {

    override fun onCompleted() {
        callback()
    }
}
