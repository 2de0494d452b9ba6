/*
 * Logs the message of an error that ends connect's first-open subscription.
 */
package com.liulishuo.rxwebsocket

import io.reactivex.functions.Consumer

internal object ConnectErrorLogger : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    WebSocketLogger.logDebug(TAG, throwable.message)
  }
}
