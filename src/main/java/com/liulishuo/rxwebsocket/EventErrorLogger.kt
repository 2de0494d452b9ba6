/*
 * Logs the message of an error from the raw event subscription feeding the processor.
 */
package com.liulishuo.rxwebsocket

import io.reactivex.functions.Consumer

internal object EventErrorLogger : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    WebSocketLogger.logDebug(TAG, throwable.message)
  }
}
