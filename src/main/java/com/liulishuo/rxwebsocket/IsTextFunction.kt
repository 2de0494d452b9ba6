/*
 * Kotlin function form of the text test on a message event.
 */
package com.liulishuo.rxwebsocket

import com.liulishuo.rxwebsocket.event.MessageEvent

internal object IsTextFunction : (MessageEvent) -> Boolean {
  override fun invoke(event: MessageEvent) = event.isText
}
