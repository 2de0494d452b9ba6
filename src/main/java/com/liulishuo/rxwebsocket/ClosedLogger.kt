/*
 * Logs a fixed line for each closed stream notification, ignoring its kind, code and reason.
 */
package com.liulishuo.rxwebsocket

import com.liulishuo.rxwebsocket.event.ClosedEvent

import io.reactivex.Notification
import io.reactivex.functions.Consumer

internal object ClosedLogger : Consumer<Notification<ClosedEvent>> {
  override fun accept(t: Notification<ClosedEvent>?) {
    WebSocketLogger.logInfo(TAG, "onClosed")
  }

}
