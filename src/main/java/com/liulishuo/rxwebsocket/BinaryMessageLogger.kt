/*
 * Logs every binary stream notification, including completion and error, through logInfo with the
 * notification's string form.
 */
package com.liulishuo.rxwebsocket

import io.reactivex.Notification
import io.reactivex.functions.Consumer

import okio.ByteString

internal object BinaryMessageLogger : Consumer<Notification<ByteString>> {
  override fun accept(t: Notification<ByteString>?) {
    WebSocketLogger.logInfo(TAG, "onBinaryMessage==>$t")
  }
}
