/*
 * Picks one OkHttp event listener for each call. Requests asking for a WebSocket upgrade get the
 * WebSocket metrics listener, and all others get the HTTP one. `init` registers the HTTP metrics
 * listener and is called from `ThanosApi2.initialize`.
 */
package com.liulishuo.thanossdk.network

import okhttp3.EventListener

class EventListenerHub {
    companion object {

        private const val TAG = "ThanosEventListener"

        fun init() {
            HttpMetricsListener.register()
        }

        fun getEventListenerFactory(): EventListener.Factory {
            return EventListener.Factory { call ->

                val hasWebsocketUpgrade: Boolean = call?.request()?.let { request ->
                    request.header("Upgrade") == "websocket" &&
                            request.header("Connection") == "Upgrade"
                } ?: false

                // Both header values must match exactly and case-sensitively; a null call or
                // request counts as false and gets the HTTP listener.
                when {
                    hasWebsocketUpgrade -> WebSocketMetricsListener.createListener(call)
                    else -> HttpMetricsListener.createListener(call)
                }
            }
        }
    }
}
