/*
 * Socket event holding the opened WebSocket and its HTTP response.
 */
package com.liulishuo.rxwebsocket.event

import okhttp3.Response
import okhttp3.WebSocket

data class OpenEvent(
    val webSocket: WebSocket,
    val response: Response
) : SocketEvent()
