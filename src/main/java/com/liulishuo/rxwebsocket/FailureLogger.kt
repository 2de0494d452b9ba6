/*
 * Logs each failure stream notification through logInfo, embedding the notification's string form,
 * which shows the event or error.
 */
package com.liulishuo.rxwebsocket

import com.liulishuo.rxwebsocket.event.FailureEvent

import io.reactivex.Notification
import io.reactivex.functions.Consumer

internal object FailureLogger : Consumer<Notification<FailureEvent>> {
  override fun accept(t: Notification<FailureEvent>?) {
    WebSocketLogger.logInfo(TAG, "onFailure==>$t")
  }
}
