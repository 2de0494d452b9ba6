/*
 * Keeps only message events that are not text, which the binary stream then maps to bytes.
 */
package com.liulishuo.rxwebsocket

import com.liulishuo.rxwebsocket.event.MessageEvent

import io.reactivex.functions.Predicate

internal object NonTextEventFilter : Predicate<MessageEvent> {
  override fun test(event: MessageEvent): Boolean {
    return !event.isText
  }

}
