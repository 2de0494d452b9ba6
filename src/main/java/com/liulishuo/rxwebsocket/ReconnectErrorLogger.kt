/*
 * Logs the message of an error ending the subscription that waits for a failure to reconnect.
 */
package com.liulishuo.rxwebsocket

import io.reactivex.functions.Consumer

internal object ReconnectErrorLogger : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    WebSocketLogger.logDebug(TAG, throwable.message)
  }

}
