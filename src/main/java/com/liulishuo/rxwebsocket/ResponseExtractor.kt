/*
 * Reduces an open event to its HTTP response, dropping the socket, for observers of observeOpen.
 */
package com.liulishuo.rxwebsocket

import com.liulishuo.rxwebsocket.event.OpenEvent

import io.reactivex.functions.Function

import okhttp3.Response

internal object ResponseExtractor : Function<OpenEvent, Response> {
  override fun apply(event: OpenEvent): Response {
    return event.response
  }
}
