/*
 * Opens an OkHttp WebSocket to the given URL each time a Flowable subscribes and hands the emitter
 * to a WebSocketEventListener. When the subscriber cancels, the socket is cancelled too.
 */
package com.liulishuo.rxwebsocket

import com.liulishuo.rxwebsocket.event.SocketEvent
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class WebSocketObservable(
    private val websocketUrl: String,
    private var client: OkHttpClient?
) :
    FlowableOnSubscribe<SocketEvent> {

    private val request: Request by lazy {
        Request.Builder().url(websocketUrl).build()
    }

    private fun createClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build()
    }

    override fun subscribe(emitter: FlowableEmitter<SocketEvent>) {
        // With no client supplied, each subscription builds a new client whose read timeout of 0
        // means reads never time out.
        val webSocket = (client?: createClient()).newWebSocket(request, WebSocketEventListener(emitter))
        emitter.setCancellable { webSocket.cancel() }
    }
}
