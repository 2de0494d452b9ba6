/*
 * Keeps one OkHttp WebSocket to the live streaming server, tied to a LifecycleOwner. setWsUrl
 * stores the URL once and opens the socket, and when it opens an AUTHORIZATION event with device
 * ids and token is sent. Incoming binary frames are decoded as LiveStreamingEvent protobufs and
 * handed to eventListener. Connection failures clear the socket and schedule another connect after
 * 5 seconds in the owner's lifecycleScope, reusing the same open callback so authorization is sent
 * again. ON_DESTROY drops the listener and closes the socket.
 */
package com.liulishuo.overlord.live.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.live.data.proto.LSEventType
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import java.io.IOException
import java.net.ConnectException
import javax.net.ssl.SSLException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class LiveChatWebSocket(
    private val lifecycleOwner: LifecycleOwner
) : LifecycleObserver {
    private val tagName = "LiveChatWebSocket"
    private var wsUrl: String? = null
    private var webSocket: WebSocket? = null
    var eventListener: ((LiveStreamingEvent) -> Unit)? = null

    /**
     * Registering here means onDestroy runs on the owner's ON_DESTROY without callers wiring it
     * up.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun setWsUrl(wsUrl: String) {
        // Only the first URL is kept; later calls are ignored even with a different URL, and every
        // reconnect reuses the stored one.
        if (this.wsUrl == null) {
            this.wsUrl = wsUrl
            connectWithAuthorization()
        }
    }

    /**
     * The lambda is not run now: connect calls it from onOpen, so authorization is sent only once
     * the socket is open, and again after each successful reconnect.
     */
    private fun connectWithAuthorization() = connect {
        val deviceId = ContextHelper.getDeviceId(AppContext.getApp())
        val sceneId = ContextHelper.getSDeviceId(AppContext.getApp())
        val token = DWApi.getToken()

        val msg = LiveStreamingEvent.Builder()
            .event_type(LSEventType.Enum.AUTHORIZATION)
            .authorization(
                LiveStreamingEvent.Authorization.Builder()
                    .app_id("darwin")
                    .device_id(deviceId)
                    .sdevice_id(sceneId)
                    .token(token)
                    .build()
            )
            .build()
        send(msg)
    }

    private fun connect(callback: () -> Unit) {
        AppLogger.info(tagName, "connection ==> wsUrl = $wsUrl")
        // The lock makes the null check and assignment one step, so concurrent connect calls
        // cannot both create a socket; newWebSocket returns at once, so while the handshake is
        // pending further calls do nothing. wsUrl must be set first or `!!` throws.
        synchronized(this@LiveChatWebSocket) {
            if (webSocket == null) {
                val client = DWApi.getInstance().getOkHttpClient()
                webSocket = client.newWebSocket(
                    Request.Builder()
                        .url(wsUrl!!)
                        .build(),
                    object : WebSocketListener() {
                        override fun onOpen(webSocket: WebSocket, response: Response) {
                            this@LiveChatWebSocket.webSocket = webSocket
                            callback()
                        }

                        // Only binary frames are handled; text frames fall to WebSocketListener's
                        // default, which does nothing.
                        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                            val liveStreamingEvent = LiveStreamingEvent.ADAPTER.decode(bytes)
                            AppLogger.info(tagName, "onMessage ==> $liveStreamingEvent")
                            // Events that fail to decode to a known type are dropped, and
                            // runCatching keeps a throwing listener from escaping into OkHttp's
                            // reader thread.
                            if (liveStreamingEvent != null &&
                                liveStreamingEvent.event_type != LSEventType.Enum.UNKNOWN
                            ) {
                                kotlin.runCatching {
                                    eventListener?.invoke(liveStreamingEvent)
                                }.onFailure {
                                    AppLogger.verbose(
                                        tagName,
                                        "onMessage ==> $liveStreamingEvent , handle message error = $it "
                                    )
                                }
                            }
                        }

                        override fun onFailure(
                            webSocket: WebSocket,
                            throwable: Throwable,
                            response: Response?
                        ) {
                            AppLogger.verbose(
                                tagName,
                                "onFailure ==> Throwable = $throwable, response = ${response?.body()?.string()}"
                            )
                            // Clearing first lets the next connect build a new socket and makes
                            // send return false meanwhile.
                            this@LiveChatWebSocket.webSocket = null
                            // ConnectException and SSLException are both IOException subclasses,
                            // so any IOException triggers a retry; other throwables leave the
                            // socket cleared with no retry.
                            if (throwable is ConnectException ||
                                throwable is SSLException ||
                                throwable is IOException
                            ) {
                                webSocket.close(1010, "bye bye ~")
                                webSocket.cancel()
                                reconnect(callback)
                            }
                        }
                    }
                )
            }
        }
    }

    // Retries the connection after 5 seconds within the owner's lifecycle scope.
    private fun reconnect(connectCallback: () -> Unit) {
        // lifecycleScope is cancelled when the owner is destroyed, so a pending retry stops then;
        // the handler logs anything connect throws instead of crashing.
        lifecycleOwner.lifecycleScope.launch(ReconnectExceptionHandler()) {
            delay(5000)
            connect(connectCallback)
        }
    }

    fun send(liveStreamingEvent: LiveStreamingEvent) = sendEvent(liveStreamingEvent)

    /**
     * Returns false when there is no socket, otherwise whatever WebSocket.send reports.
     */
    private fun sendEvent(liveStreamingEvent: LiveStreamingEvent): Boolean {
        // The authorization event carries the token, so only its type is logged.
        val loggedEvent: Any? =
            if (liveStreamingEvent.authorization != null) "event_type = ${liveStreamingEvent.event_type}"
            else liveStreamingEvent
        AppLogger.info(tagName, "sendMessage ==> liveStreamingEvent = $loggedEvent")
        // Encoded with the same protobuf adapter that onMessage decodes with.
        val byteArray = LiveStreamingEvent.ADAPTER.encode(liveStreamingEvent)
        return webSocket?.send(ByteString.of(*byteArray)) ?: false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Nulling the listener first keeps late frames from reaching it during shutdown.
        eventListener = null
        webSocket?.close(1010, "bye bye ~")
        webSocket = null
    }

    private inner class ReconnectExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        /**
         * Only logs; the failed retry is not scheduled again.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.verbose(
                tagName,
                "onFailure ==> reconnect Throwable = $exception}"
            )
        }
    }
}
