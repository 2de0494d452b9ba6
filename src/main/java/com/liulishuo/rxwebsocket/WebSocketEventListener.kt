/*
 * Turns OkHttp web socket callbacks into SocketEvent values pushed into one Flowable emitter:
 * opening, text and binary messages, closing, closed and failure each become one event. Each
 * callback runs the base listener's callback first, then emits only while the downstream
 * subscription is live, so callbacks after cancellation are dropped silently. No callback calls
 * onError or onComplete, so failures reach subscribers as ordinary events and the stream stays
 * open.
 */
package com.liulishuo.rxwebsocket

import com.liulishuo.rxwebsocket.event.ClosedEvent
import com.liulishuo.rxwebsocket.event.ClosingEvent
import com.liulishuo.rxwebsocket.event.FailureEvent
import com.liulishuo.rxwebsocket.event.MessageEvent
import com.liulishuo.rxwebsocket.event.OpenEvent
import com.liulishuo.rxwebsocket.event.SocketEvent

import io.reactivex.FlowableEmitter

import java.io.IOException

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

class WebSocketEventListener(private val emitter: FlowableEmitter<SocketEvent>) : WebSocketListener() {
  override fun onOpen(webSocket: WebSocket, response: Response) {
    super.onOpen(webSocket, response)
    if (!emitter.isCancelled) {
      emitter.onNext(OpenEvent(webSocket, response))
    }
  }

  override fun onMessage(webSocket: WebSocket, text: String) {
    super.onMessage(webSocket, text)
    if (!emitter.isCancelled) {
      // A text message carries null bytes, which ByteStringExtractor turns into an empty
      // ByteString.
      emitter.onNext(MessageEvent(text, null))
    }
  }

  @Throws(IOException::class)
  override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
    super.onMessage(webSocket, bytes)
    if (!emitter.isCancelled) {
      emitter.onNext(MessageEvent(null, bytes))
    }
  }

  override fun onClosing(webSocket: WebSocket?, code: Int, reason: String?) {
    super.onClosing(webSocket, code, reason)
    if (!emitter.isCancelled) {
      emitter.onNext(ClosingEvent(code, reason))
    }
  }

  override fun onClosed(webSocket: WebSocket?, code: Int, reason: String?) {
    super.onClosed(webSocket, code, reason)
    if (!emitter.isCancelled) {
      emitter.onNext(ClosedEvent(code, reason))
    }
  }

  override fun onFailure(webSocket: WebSocket?, t: Throwable?, response: Response?) {
    super.onFailure(webSocket, t, response)
    if (!emitter.isCancelled) {
      // Both the throwable and the response may be null here; the event still counts toward the
      // reconnect budget downstream.
      emitter.onNext(FailureEvent(t, response))
    }
  }
}
