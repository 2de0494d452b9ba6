/*
 * Keeps one chat WebSocket open at a time and reports its life cycle to a ChatSocketCallback.
 * connect saves the URL, tears down any previous socket and opens a new one, whose adapter updates
 * mIsConnected and forwards events. onConnected resets the retry counter and starts the heartbeat.
 * A missed heartbeat, or a caller, drives reconnect, which schedules up to three delayed retries
 * through ChatManager with the saved URL before giving up with state 500. closeConnection stops
 * the heartbeat and detaches the adapter before disconnecting.
 */
package com.liulishuo.lingodarwin.conversation.chat

import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.network.SslWorkaround
import com.liulishuo.lingodarwin.center.util.UserAgentUtils
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFrame
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * 会话 WebSocket 客户端，负责 WebSocket 连接，收发数据，协议连接状态管理
 */
class ChatSocket(private val listener: ChatSocketCallback?) {
    /**
     * Replaced on every connect and null after closeConnection; calls made through it while it is
     * null do nothing.
     */
    private var webSocket: WebSocket? = null

    /**
     * Handle returned by ChatAuthHelper.startTimer, released through cancelHeartbeat before a new
     * one is started.
     */
    private var heartbeatTask: Disposable? = null // 心跳任务

    // 重连
    private var pingCount = 0
    /**
     * Counts scheduled retries since the last successful connect; only onConnected resets it, so
     * the limit of three spans consecutive failures.
     */
    private var reconnectCount = 0 // 重连次数
    private var reconnectTask: Disposable? = null // 重连任务
    /**
     * Raw URL from the last connect call, passed back to ChatManager.startConnection when a
     * scheduled retry fires.
     */
    private var lastUrl: String? = null
    /**
     * Written only by socket callbacks, closeConnection and a missed heartbeat; sendMessage and
     * reconnect read it.
     */
    private var mIsConnected: Boolean = false

    /**
     * 启动连接
     */
    fun connect(url: String?) {
        ConversationLogger.logInfo(TAG, "websocket startConnection")
        try {
            lastUrl = url
            val endpoint = ChatAuthHelper.buildChatUrl(url)
            cancelReconnectTask() // 取消前一个任务
            connectWebSocket(endpoint)
            // connect() is the blocking variant, so the caller waits until the handshake ends; a
            // failure thrown here reaches the catch block.
            webSocket?.connect()
        } catch (e: Exception) {
            listener?.onException(e)
            ConversationLogger.logWarning(TAG, "websocket connect failed: $e")
        }
    }

    /**
     * 连接 WebSocket
     */
    private fun connectWebSocket(endpoint: String) {
        // Close code 1000 is the normal-closure code; closing first keeps at most one live socket
        // and stops the old heartbeat.
        closeConnection(1000)
        webSocket = SslWorkaround
            .createWebSocketFactory()
            .createSocket(endpoint, 10000)
            .addHeader("User-Agent", UserAgentUtils.getUserAgent())
            .addHeader("ChatVersion", "v2")
        webSocket?.addListener(object : WebSocketAdapter() {
            override fun onDisconnected(websocket: WebSocket, clientFrame: WebSocketFrame?, serverFrame: WebSocketFrame?, closedByServer: Boolean) {
                super.onDisconnected(websocket, clientFrame, serverFrame, closedByServer)
                ConversationLogger.logInfo(TAG, "onDisconnected closedByServer: $closedByServer")
                // Clearing the flag lets a following reconnect call retry instead of reporting
                // 500.
                mIsConnected = false
                listener?.onDisconnected()
            }

            override fun onError(websocket: WebSocket, exception: WebSocketException) {
                super.onError(websocket, exception)
                ConversationLogger.logWarning(TAG, "onError: $exception")
                mIsConnected = false
                listener?.onException(exception)
            }

            override fun onConnected(websocket: WebSocket, headers: MutableMap<String, MutableList<String>>) {
                super.onConnected(websocket, headers)
                ConversationLogger.logInfo(TAG, "onConnected")
                mIsConnected = true
                // A successful connect ends any pending retry and restores the full budget of
                // three retries.
                cancelReconnectTask()
                reconnectCount = 0
                startHeartbeat()
                listener?.onConnected()
            }

            override fun onConnectError(websocket: WebSocket, exception: WebSocketException) {
                super.onConnectError(websocket, exception)
                ConversationLogger.logWarning(TAG, "onConnected error: $exception")
                mIsConnected = false
                listener?.onWebSocketError(exception)
            }

            override fun onBinaryFrame(websocket: WebSocket, frame: WebSocketFrame?) {
                super.onBinaryFrame(websocket, frame)
                ConversationLogger.logInfo(TAG, "onBinaryFrame")

                val payload = frame?.getPayload()
                if (payload != null) {
                    // Payload bytes are decoded with the platform default charset and delivered to
                    // the callback as a text message.
                    listener?.onTextMessage(String(payload))
                }
            }

            override fun onPingFrame(websocket: WebSocket, frame: WebSocketFrame?) {
                super.onPingFrame(websocket, frame)
                ConversationLogger.logInfo(TAG, "onPing")
                // Server pings are the liveness signal that the heartbeat timer checks; pongs to
                // this client's own pings are only logged.
                ++pingCount
            }

            override fun onPongFrame(websocket: WebSocket, frame: WebSocketFrame?) {
                super.onPongFrame(websocket, frame)
                ConversationLogger.logInfo(TAG, "onPong")
            }

            override fun onCloseFrame(websocket: WebSocket, frame: WebSocketFrame?) {
                super.onCloseFrame(websocket, frame)
                // A missing frame or close code is reported as 500, the same state used when
                // reconnecting gives up.
                val closeCode = frame?.getCloseCode() ?: 500
                ConversationLogger.logInfo(TAG, "onCloseFrame $closeCode")
                listener?.onStateChanged(closeCode)
            }
        })
    }

    /**
     * 重连
     */
    fun reconnect() {
        // Without a listener no retry is made.
        val shouldReconnect = listener?.shouldReconnect() ?: false
        // 如果连接可用，再连没有意义
        if (!shouldReconnect || mIsConnected) {
            // Either the callback declined or the socket is still up, so the upper layer gets 500
            // instead of a retry.
            listener?.onStateChanged(500)
        } else {
            ConversationLogger.logInfo(TAG, "websocket startReConnection $reconnectCount")
            // 重连 3 次后还失败，通知上层 500
            if (reconnectCount < 3) {
                ++reconnectCount
                scheduleReconnect()
            } else {
                listener?.onStateChanged(500)
            }
        }
    }

    // 重连延时
    private fun scheduleReconnect() {
        // Disposing the previous timer keeps at most one retry pending.
        reconnectTask?.dispose()
        // Waits 2 s, then runs on the app scheduler; when lastUrl is null nothing is started.
        reconnectTask = Single.timer(2000, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.scheduler())
            .subscribe({
                lastUrl?.let {
                    ChatManager.startConnection(it)
                }
            }, {
                ConversationLogger.logWarning(TAG, "reconnection error: $it")
                // 出错直接通知上层 500
                listener?.onStateChanged(500)
            })
    }

    /**
     * 发送消息
     */
    fun sendMessage(message: String) {
        // A message sent while disconnected is dropped after a warning, not queued.
        if (isConnected()) {
            webSocket?.sendText(message)
        } else {
            ConversationLogger.logWarning(TAG, "no connection, send message failed $message")
        }
    }

    // 重连任务取消
    private fun cancelReconnectTask() {
        reconnectTask?.dispose()
        reconnectTask = null
    }

    // region 心跳
    private fun sendPing() {
        webSocket?.sendPing()
        ConversationLogger.logInfo(TAG, "send ping")
    }

    /**
     * 关闭连接
     */
    fun closeConnection(code: Int) {
        cancelHeartbeat()
        webSocket?.let {
            ConversationLogger.logInfo(TAG, "close connection with code $code")
            // Listeners are removed before disconnect, so this deliberate close is not reported
            // through onDisconnected or onCloseFrame.
            it.clearListeners()
            it.disconnect(code)
        }
        webSocket = null
        mIsConnected = false
    }

    // 开启心跳任务
    private fun startHeartbeat() {
        // The first ping goes out at once, before the timer starts.
        cancelHeartbeat()
        sendPing()
        // When the 18 000 ms timer fires it needs at least one server ping since the last check;
        // for example, pings at 5 s and 12 s leave pingCount at 2, which is reset to 0, while a
        // check with none clears mIsConnected so that reconnect proceeds.
        heartbeatTask = ChatAuthHelper.startTimer(18 * 1000L) {
            if (pingCount > 0) {
                pingCount = 0
            } else {
                mIsConnected = false
                reconnect()
            }
        }
    }

    /**
     * Stops the timer started by startHeartbeat; both startHeartbeat and closeConnection call this
     * first.
     */
    private fun cancelHeartbeat() {
        ChatAuthHelper.cancelTimer(heartbeatTask)
    }
    // endregion

    private fun isConnected() = mIsConnected

    companion object {
        private const val TAG = "ChatSocket"
    }
}
