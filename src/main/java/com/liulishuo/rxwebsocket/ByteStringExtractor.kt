/*
 * Maps a message event to its bytes, substituting an empty ByteString when the event carries none,
 * as text messages do.
 */
package com.liulishuo.rxwebsocket

import com.liulishuo.rxwebsocket.event.MessageEvent

import io.reactivex.functions.Function

import okio.ByteString

internal object ByteStringExtractor : Function<MessageEvent, ByteString> {
  override fun apply(event: MessageEvent): ByteString {
    return event.bytes ?: ByteString.EMPTY
  }
}
