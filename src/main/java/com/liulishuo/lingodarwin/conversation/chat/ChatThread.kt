/*
 * Runs a chat websocket session on its own background looper thread. Callers post integer-coded
 * requests through postMessage, and ChatHandler turns each one into a connect, send, close or
 * release step on that thread. Incoming text frames are parsed, acknowledged, deduplicated by
 * bizId and passed to ChatCallback on the main thread through runOnMain. A non-empty sessionId
 * sets needRetry, which decides whether the socket may reconnect and whether a sent record is
 * retried. start() must run before postMessage, because the handler and the socket are created
 * there.
 */
package com.liulishuo.lingodarwin.conversation.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.google.gson.JsonObject
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.model.AckMsgModel
import com.liulishuo.lingodarwin.conversation.model.ChatMsgModel
import com.liulishuo.lingodarwin.conversation.model.ChatMsgType
import com.liulishuo.lingodarwin.conversation.model.MatchMsgModel
import com.liulishuo.lingodarwin.conversation.model.OrderCode
import com.liulishuo.lingodarwin.conversation.model.OrderMsgModel
import com.liulishuo.lingodarwin.conversation.model.RecordMsgModel
import com.liulishuo.lingodarwin.conversation.model.ScenarioItemModel
import com.liulishuo.lingodarwin.conversation.model.StatusCode
import com.liulishuo.lingodarwin.conversation.model.StatusMsgModel
import com.neovisionaries.ws.client.WebSocketException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The socket, the session flags and the record retry state are read and written by the handler, by
 * the socket callbacks and by the main-thread network timer, with no locking.
 */
internal class ChatThread(private val callback: ChatCallback?) : HandlerThread("chatThread", Thread.MAX_PRIORITY) {
    private var looper: Looper? = null
    private var handler: ChatHandler? = null
    private var mMainHandler: Handler? = Handler(Looper.getMainLooper())
    private var webSocketClient: ChatSocket? = null
    private var webSocketListener: ChatSocketCallback? = null
    /**
     * bizIds of frames that were already handled; it is cleared on each startConnection, so
     * duplicates are only detected within one connection.
     */
    private var receivedIds = mutableSetOf<String>()
    /**
     * Derived only in updateSessionActive; it is true while a session id is known.
     */
    private var needRetry = false
    private var retryTask: Disposable? = null
    private var retryCount = 0
    /**
     * Counter stamped as commandId on status and record frames; sendFrame bumps it after every
     * send, whether the send succeeded or not.
     */
    private var sequenceNumber = 0
    /**
     * recordMsg and recordMsgId hold the single record awaiting a server ACK; a new record
     * replaces the old one.
     */
    private var recordMsg: RecordMsgModel? = null
    private var recordMsgId: String? = null
    private var sessionId: String? = null

    /**
     * super.start() must come first, because getLooper() blocks until the started thread has
     * prepared its looper and returns null before start.
     */
    override fun start() {
        super.start()
        looper = this.getLooper()
        handler = ChatHandler(getLooper())
        webSocketListener = object : ChatSocketCallback() {

            // Reconnection is allowed only while a session id is set, so the socket stops
            // reconnecting after closeSessionWithCode clears it.
            override fun shouldReconnect(): Boolean {
                return needRetry
            }

            // Recomputes needRetry from sessionId, which may already be set from an earlier MATCH.
            override fun onConnected() {
                updateSessionActive()
            }

            override fun onDisconnected() {
            }

            override fun onTextMessage(text: String) {
                handleFrame(text)
            }

            // The code from the socket is reported to the callback, while the connection itself is
            // closed with code 1000.
            override fun onStateChanged(code: Int) {
                notifyClosed(code)
            }

            // Both failure paths report the default code 500.
            override fun onException(exception: Exception) {
                notifyClosed()
            }

            override fun onWebSocketError(cause: WebSocketException) {
                notifyClosed()
            }

        }
        webSocketClient = ChatSocket(webSocketListener as ChatSocketCallback)
    }

    private fun handleFrame(addr: String) {

        ConversationLogger.logInfo("ChatManager", "handleFrame: $addr")
        try {
            val frame = JsonHelper.gson.fromJson(addr, ChatMsgModel::class.java)
            // The ACK goes out before the duplicate check, so a frame the server resends is
            // acknowledged again even though it is not handled again. ACK frames get acknowledged
            // as well.
            sendAck(frame.bizId)
            if (receivedIds.contains(frame.bizId)) {
                return
            }

            // ACK frames are never recorded, so a repeated ACK is processed each time it arrives.
            if (frame.bizType != ChatMsgType.ACK.type) {
                receivedIds.add(frame.bizId)
            }

            val data = frame.bizData
            when (frame.bizType) {
                ChatMsgType.ACK.type -> {
                    val content = JsonHelper.gson.fromJson(data, AckMsgModel::class.java)
                    // Only an ACK for the pending record stops its retry timer; ACKs for status
                    // frames fall through with no effect.
                    if (recordMsgId == content.ackId) {
                        clearRecordState()
                    }
                }
                ChatMsgType.MATCH.type -> {
                    val content = JsonHelper.gson.fromJson(data, MatchMsgModel::class.java)
                    // A non-empty sessionId from MATCH turns needRetry on, which enables
                    // reconnects and record retries from here on.
                    sessionId = content.sessionId
                    updateSessionActive()
                    runOnMain {
                        callback?.onMatchMessage(content)
                    }
                }
                ChatMsgType.STATUS_SYNC.type -> {
                }
                ChatMsgType.ORDER.type -> {
                    val content = JsonHelper.gson.fromJson(data, OrderMsgModel::class.java)
                    // For a close order, reason 100 closes the socket with 4001, reason 600 with
                    // 4011, and any other reason with 1000. The raw reason is then passed to the
                    // callback.
                    if (content.code == OrderCode.CLOSE_CONNECTION.type) {
                        applyCloseCode(content.reason)
                        runOnMain {
                            callback?.onStateChanged(content.reason)
                        }
                    } else {
                        ConversationLogger.logInfo("ChatManager", "invalid order code: " + content.code)
                    }
                }
                ChatMsgType.SCENARIO.type -> {
                    // A new scenario item makes any pending record obsolete, so its retries stop
                    // before the item is delivered.
                    clearRecordState()
                    val content = JsonHelper.gson.fromJson(data, ScenarioItemModel::class.java)
                    runOnMain {
                        callback?.onScenarioItem(content)
                    }
                }
                ChatMsgType.RECORD.type -> {
                    clearRecordState()
                    val content = JsonHelper.gson.fromJson(data, RecordMsgModel::class.java)
                    runOnMain {
                        callback?.onRecordMessage(content)
                    }
                }
                else -> {
                    ConversationLogger.logInfo("ChatManager", "invalid bizType: " + frame.bizType)
                }
            }
        } catch (throwable: Exception) {
            ConversationLogger.logError("ChatManager", throwable, "handleFrame frame failed")
        }
    }

    private fun updateSessionActive() {
        // A null or "" sessionId both give false.
        needRetry = sessionId.isNullOrEmpty().not()

    }

    // ------- 发送部分
    private fun sendAck(msgId: String?) {
        if (msgId.isNullOrEmpty()) return
        // ACKs get a fresh uuid and commandId -1, and they skip sendFrame, so they do not advance
        // sequenceNumber. bizData is rebuilt as a JsonObject by serialising the model and parsing
        // it back.
        val frame = ChatMsgModel(
                bizId = ChatAuthHelper.newUuid(),
                bizType = ChatMsgType.ACK.type,
                sentAt = System.currentTimeMillis(),
                commandId = -1,
                bizData = JsonHelper.gson.fromJson(JsonHelper.gson.toJson(AckMsgModel(
                        ackId = msgId
                )), JsonObject::class.java))
        val message = JsonHelper.gson.toJson(frame)
        ConversationLogger.logInfo("ChatManager", "send Ack $message")
        webSocketClient?.sendMessage(message)
    }


    /**
     * Every send of one record uses the same msgId, so an ACK for any attempt matches recordMsgId.
     * Each attempt still carries a new commandId.
     */
    private fun sendRecordOnThread(msgId: String, msg: RecordMsgModel) {
        val frame =
                ChatMsgModel(
                        bizId = msgId,
                        bizType = ChatMsgType.RECORD.type,
                        sentAt = System.currentTimeMillis(),
                        commandId = sequenceNumber,
                        bizData = JsonHelper.gson.fromJson(JsonHelper.gson.toJson(msg), JsonObject::class.java))
        val message = JsonHelper.gson.toJson(frame)
        sendFrame(message)
    }

    private fun sendClientReady(classId: String) {
        sendStatus(classId, StatusCode.CLIENT_READY.type)
    }

    private fun sendAppForeground(classId: String) {
        sendStatus(classId, StatusCode.APP_FOREGROUND.type)

    }

    private fun sendAppBackground(classId: String) {
        sendStatus(classId, StatusCode.APP_BACKGROUND.type)
    }

    private fun sendUrge(classId: String) {
        sendStatus(classId, StatusCode.URGING.type)
    }

    private fun sendAccusation(classId: String) {
        sendStatus(classId, StatusCode.ACCUSATION.type)
    }


    /**
     * Each status frame gets a fresh uuid as its bizId and is never retried.
     */
    private fun sendStatus(classId: String, type: Int) {
        val msg = StatusMsgModel(classId, type)
        val frame =
                ChatMsgModel(
                        bizId = ChatAuthHelper.newUuid(),
                        bizType = ChatMsgType.STATUS_SYNC.type,
                        sentAt = System.currentTimeMillis(),
                        commandId = sequenceNumber,
                        bizData = JsonHelper.gson.fromJson(JsonHelper.gson.toJson(msg), JsonObject::class.java))
        val message = JsonHelper.gson.toJson(frame)
        sendFrame(message)
    }

    /**
     * The counter advances even when webSocketClient is null and nothing is sent.
     */
    private fun sendFrame(message: String) {
        webSocketClient?.sendMessage(message)
        sequenceNumber += 1
    }

    /**
     * Before start() the handler is null, and the request is silently dropped.
     */
    fun postMessage(what: Int, obj: Any?) {
        val message = handler?.obtainMessage()
        if (message != null) {
            message.what = what
            message.obj = obj
            handler?.sendMessage(message)
        }
    }

    private inner class ChatHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_START -> {
                    val classId = msg.obj as String?
                    startConnection(classId)
                }
                // sendRecord runs first so the pending id and the retry timer exist before the
                // first copy goes out; an ACK arriving for the first send then finds recordMsgId
                // set.
                WHAT_SEND_RECORD -> {
                    val msgId = ChatAuthHelper.newUuid()
                    val model = msg.obj as RecordMsgModel
                    sendRecord(msgId, model)
                    sendRecordOnThread(msgId, model)
                }
                WHAT_SEND_CLIENT_READY -> {
                    val classId = msg.obj as String
                    sendClientReady(classId)
                }
                WHAT_SEND_APP_FOREGROUND -> {
                    val classId = msg.obj as String
                    sendAppForeground(classId)
                }
                WHAT_SEND_APP_BACKGROUND -> {
                    val classId = msg.obj as String
                    sendAppBackground(classId)
                }
                WHAT_SEND_APP_URGE -> {
                    val classId = msg.obj as String
                    sendUrge(classId)
                }
                WHAT_SEND_APP_ACCUSATION -> {
                    val classId = msg.obj as String
                    sendAccusation(classId)
                }
                WHAT_CLOSED -> {
                    // A null obj falls back to 1000, which closes the socket with code 1000.
                    val code = msg.obj as Int? ?: 1000
                    closeSessionWithCode(code)
                }
                WHAT_RELEASE -> {
                    release()
                }
            }
        }
    }

    /**
     * addr is the String posted with WHAT_START. With no usable network the connection is not
     * attempted, and the callback gets 500.
     */
    private fun startConnection(addr: String?) {
        ConversationLogger.logInfo("ChatManager", "startConnection, peerId: $addr")
        startNetworkMonitor()
        receivedIds.clear()
        networkType = NetWorkHelper.getNetWorkType(AppContext.getApplicationLegacy())
        if (networkType == NetWorkHelper.NetWorkType.NET_INVALID) {
            notifyClosed()
        } else {
            webSocketClient?.connect(addr)
        }
    }

    private var networkType = NetWorkHelper.NetWorkType.NET_INVALID
    private var networkReceiver: BroadcastReceiver? = null
    /**
     * The receiver is built once and reused across connections.
     */
    private fun startNetworkMonitor() {
        ConversationLogger.logInfo("ChatManager", "startNetworkMonitor")
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        if (networkReceiver == null) {
            networkReceiver = object : BroadcastReceiver() {

                override fun onReceive(ctx: Context, intent: Intent) {
                    val cn = NetWorkHelper.getNetWorkType(ctx)
                    ConversationLogger.logInfo("ChatManager", "netStatus update networkType " + cn)
                    // Any change of network type, including a change to a working network, re-arms
                    // the 3-second timer.
                    if (cn != networkType) {
                        scheduleTimeoutTimer()
                    }
                    networkType = cn
                }
            }
        }
        // Unregistering first keeps the receiver from being registered twice; when it was not
        // registered, the resulting exception is swallowed in stopNetworkMonitor.
        stopNetworkMonitor()
        AppContext.getApplicationLegacy().registerReceiver(networkReceiver, intentFilter)

    }

    private var timeoutTask: Disposable? = null
    private fun scheduleTimeoutTimer() {
        timeoutTask?.dispose()
        // Disposing the earlier timer means only the last change within 3000 ms acts. The result
        // runs on the main thread and reconnects while a session exists, or otherwise reports 500.
        timeoutTask = Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        {
                            if (needRetry) {
                                webSocketClient?.reconnect()
                            } else {
                                notifyClosed()
                            }
                        },
                        {
                            ConversationLogger.logWarning("ChatManager", "error")
                            notifyClosed()
                        })
    }

    private fun sendRecord(msgId: String, msg: RecordMsgModel) {
        clearRecordState()
        recordMsg = msg
        recordMsgId = msgId
        // Without an active session, or once the thread has died, the record is sent once with no
        // retries.
        if (isAlive && needRetry) {
            // Whenever the timer fires, retryCount increases. For example, on the fourth firing
            // the count reaches 4, which is above 3, so the state is cleared instead of resending.
            // The captured msgId and msg are resent, not the current fields.
            retryTask = ChatAuthHelper.startTimer(5000L, {
                retryCount++
                if (retryCount > 3 ||
                        recordMsgId == null ||
                        recordMsg == null) {
                    clearRecordState()
                } else {
                    ConversationLogger.logInfo("ChatManager", "retry send record, count: $retryCount")
                    sendRecordOnThread(msgId, msg)
                }
            })
        }
    }

    /**
     * Runs before each new record, on matching ACKs, on incoming scenario or record frames, and on
     * close, so at most one retry timer is ever active.
     */
    private fun clearRecordState() {
        retryCount = 0
        recordMsg = null
        recordMsgId = null
        ChatAuthHelper.cancelTimer(retryTask)

    }

    private fun runOnMain(action: () -> Unit) {
        // Callbacks are posted only while this thread is alive; after release, mMainHandler is
        // null and nothing is posted.
        if (isAlive) {
            mMainHandler?.post(action)
        }
    }

    /**
     * The default 500 is what gets reported, while applyCloseCode() with no argument closes the
     * socket with 1000.
     */
    private fun notifyClosed(code: Int = 500) {
        applyCloseCode()
        runOnMain {
            callback?.onStateChanged(code)
        }
    }


    /**
     * Nulling mMainHandler first stops any further callbacks. Quitting the looper drops pending
     * handler messages, and the session is then closed with 1000.
     */
    fun release() {
        mMainHandler = null
        stopNetworkMonitor()
        networkReceiver = null
        looper?.quit()
        closeSessionWithCode()
    }

    /**
     * Clearing sessionId turns needRetry off before the socket is closed, so shouldReconnect
     * refuses to reconnect.
     */
    private fun closeSessionWithCode(code: Int = 1000) {
        clearRecordState()
        stopNetworkMonitor()
        timeoutTask?.dispose()
        //移除sessionId
        sessionId = null
        updateSessionActive()
        applyCloseCode(code)
    }

    private fun stopNetworkMonitor() {
        ConversationLogger.logInfo("ChatManager", "endNetworkMonitor")
        try {
            networkReceiver?.let { AppContext.getApplicationLegacy().unregisterReceiver(it) }
        } catch (e: Exception) {
        }
    }

    // maps a close reason to the websocket close code sent to the server
    private fun applyCloseCode(code: Int = 1000) {
        // Only the reasons 100 and 600 get dedicated codes; every other value, including the
        // default, falls through to the normal close code 1000.
        when (code) {
            100 -> {
                webSocketClient?.closeConnection(4001)
            }
            600 -> {
                webSocketClient?.closeConnection(4011)
            }
            else -> {
                webSocketClient?.closeConnection(1000)
            }
        }
    }

    companion object {
        // message codes handled by ChatHandler
        const val WHAT_START = 0
        /**
         * WHAT_SEND_RECORD expects a RecordMsgModel in obj. The status codes 2 to 6 expect a
         * non-null String classId, and WHAT_START accepts a nullable String.
         */
        const val WHAT_SEND_RECORD = 1
        const val WHAT_SEND_CLIENT_READY = 2
        const val WHAT_SEND_APP_FOREGROUND = 3
        const val WHAT_SEND_APP_BACKGROUND = 4
        const val WHAT_SEND_APP_URGE = 5
        const val WHAT_SEND_APP_ACCUSATION = 6
        /**
         * obj is an optional Int close reason, and a missing value means 1000.
         */
        const val WHAT_CLOSED = 7
        const val WHAT_RELEASE = 8
    }

}
