/*
 * Logs a fixed line for each open stream notification; the response itself is not logged.
 */
package com.liulishuo.rxwebsocket

import io.reactivex.Notification
import io.reactivex.functions.Consumer

import okhttp3.Response

internal object OpenLogger : Consumer<Notification<Response>> {
  override fun accept(t: Notification<Response>?) {
    WebSocketLogger.logInfo(TAG, "onOpen")
  }
}
