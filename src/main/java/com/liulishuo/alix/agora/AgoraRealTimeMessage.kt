/*
 * Puts the Agora RTM client behind RealTimeMessageService. init builds the client from the
 * configured app id, and login, logout and sendMessage drive it. The nullable client is used
 * through safe calls, so these do nothing until init succeeds. Results reach the caller's
 * RealTimeMessageCallback, with fixed fallback codes where the SDK gives none. The inner
 * RtmListener fans connection changes and incoming peer messages out to the registered listeners.
 * destroy logs out, releases the client and clears it.
 */
package com.liulishuo.alix.agora

import android.content.Context
import com.liulishuo.alix.constant.AlixPath
import com.liulishuo.alix.listener.RealTimeMessageEventListener
import com.liulishuo.alix.internal.AlixManager
import com.liulishuo.alix.rtc.RealTimeMessageService
import com.liulishuo.lingodarwin.app.AppLog
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import java.util.concurrent.CopyOnWriteArraySet

class AgoraRealTimeMessage : RealTimeMessageService {
    private val TAG = "AgoraRealTimeMessage"

    private var rtmClient: RtmClient? = null
    /**
     * A copy-on-write set lets listeners be added or removed while an event loop iterates it, and
     * registering the same listener twice keeps a single entry.
     */
    private val listeners = CopyOnWriteArraySet<RealTimeMessageEventListener>()

    private val rtmListener = RtmListener();

    override fun init(
        context: Context,
        callback: RealTimeMessageService.RealTimeMessageCallback?
    ): Boolean {
        AppLog.debug(TAG, "init")

        try {
            val appId = AlixManager.config.appId
            // Any exception from creating the client or setting the log file is reported as 100001
            // with its message, and init returns false. The client field may already be set if
            // only setLogFile threw.
            rtmClient = RtmClient.createInstance(context, appId, rtmListener)
            rtmClient?.setLogFile(AlixPath.getRtmLogPath())
        } catch (e: Exception) {
            AppLog.debug(TAG, "init exception: ${e.message}")
            callback?.onFailure(100001, e.message.toString())
            return false
        }
        return true
    }

    override fun login(callback: RealTimeMessageService.RealTimeMessageCallback?) {
        // Missing user info and an empty user id are treated alike: the call fails with 100005 and
        // an empty message before any SDK call.
        val userId = AlixManager.userInfo?.userId ?: ""
        if (userId.isEmpty()) {
            AppLog.debug(
                TAG, "startRtm,  userId cannot be empty"
            )
            callback?.onFailure(100005, "")
            return
        }
        AppLog.debug(TAG, "startRtm,  userId: userId")
        // The token is passed as null. If init never succeeded, rtmClient is null and neither
        // callback fires.
        rtmClient?.login(null, userId, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                AppLog.debug(TAG, "login success")
                callback?.onSuccess()
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                AppLog.debug(TAG, "login failure: ${errorInfo?.errorCode}")
                callback?.onFailure(
                    errorInfo?.errorCode ?: 100002,
                    errorInfo?.errorDescription ?: ""
                )
            }
        })
    }

    override fun logout(callback: RealTimeMessageService.RealTimeMessageCallback?) {
        AppLog.debug(TAG, "stopRtm")

        rtmClient?.logout(object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                AppLog.debug(TAG, "logout success")
                callback?.onSuccess()
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                AppLog.debug(TAG, "logout failure: ${errorInfo?.errorCode}")
                callback?.onFailure(
                    errorInfo?.errorCode ?: 100003,
                    errorInfo?.errorDescription ?: ""
                )
            }
        })
    }

    override fun sendMessage(
        receiverId: String,
        message: String,
        callback: RealTimeMessageService.RealTimeMessageCallback?
    ) {

        AppLog.debug(TAG, "sendMessage,  receiverId: $receiverId, message: $message")

        // With a null client nothing is sent and the callback is never invoked.
        val rtmMessage = rtmClient?.createMessage()
        rtmMessage?.text = message

        rtmClient?.let {
            val sendMsgOptions = SendMessageOptions()
            val resultCallback: ResultCallback<Void?> = object : ResultCallback<Void?> {
                override fun onSuccess(void: Void?) {
                    AppLog.debug(TAG, "sendMessage success")
                    callback?.onSuccess()
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    AppLog.debug(TAG, "sendMessage failure: ${errorInfo?.errorCode}")
                    callback?.onFailure(
                        errorInfo?.errorCode ?: 100004,
                        errorInfo?.errorDescription ?: ""
                    )
                }
            }

            it.sendMessageToPeer(receiverId, rtmMessage, sendMsgOptions, resultCallback)

        }

    }

    override fun addListener(listener: RealTimeMessageEventListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: RealTimeMessageEventListener) {
        listeners.remove(listener)
    }

    override fun destroy() {
        AppLog.debug(TAG, "destroy")

        // logout is started with no callback, and release follows at once without waiting for
        // logout to finish.
        logout(null)
        rtmClient?.release()
        rtmClient = null
    }


    /**
     * Relays SDK client events to every listener in the set; token expiry and peer online status
     * changes are ignored.
     */
    private inner class RtmListener : RtmClientListener {
        // state codes as reported by the RTM SDK
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            // States other than 3, 4 and 5 are ignored and no listener is notified. Both 4 and 5
            // call onLeft.
            when (state) {
                3 -> {
                    AppLog.debug(TAG, "connected")
                    listeners.forEach { it.onConnected() }

                }
                4 -> {
                    AppLog.debug(TAG, "connnecting")
                    listeners.forEach { it.onLeft() }
                }
                5 -> {
                    AppLog.debug(TAG, "abort")
                    listeners.forEach { it.onLeft() }

                }
                else -> {

                }
            }
        }

        override fun onTokenExpired() {

        }

        /**
         * A null message is dropped. Otherwise each listener gets the message text and the
         * sender's peer id.
         */
        override fun onMessageReceived(message: RtmMessage?, peerId: String) {
            if (message != null) {
                listeners.forEach { it.onMessageReceived(message.text, peerId) }

            }

        }

        override fun onPeersOnlineStatusChanged(status: MutableMap<String, Int>?) {

        }
    }
}
