/*
 * Logs only the error message from the close subscription, without a stack trace.
 */
package com.liulishuo.rxwebsocket

import io.reactivex.functions.Consumer

internal object CloseErrorLogger : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    WebSocketLogger.logDebug(TAG, error.message)
  }
}
