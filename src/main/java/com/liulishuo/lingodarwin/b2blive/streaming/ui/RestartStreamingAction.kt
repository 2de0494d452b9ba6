/*
 * Dialog action that restarts streaming on the observer's activity when invoked.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.ui

internal class RestartStreamingAction(private val observer: ConnectivityObserver) : () -> Unit {
    override fun invoke() {
        observer.activity.startStreaming()
    }
}
