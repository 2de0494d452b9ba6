/*
 * Singleton that drives an Agora real-time messaging engine and a real-time voice engine, and
 * forwards their events to one RealTimeCommCallback. init stores the callback and adds the engine
 * listeners, create initializes both engines, startRtm logs in to messaging, and enterChannel
 * joins a voice channel. Voice join and leave events update inChannel and currentChannelId, which
 * enterChannel reads to choose between joining, switching or only re-reporting. Errors reach the
 * callback with type 1 for messaging and type 2 for voice. destroy removes the listeners and
 * clears the flags, so init and create must run again before the service is used.
 */
package com.liulishuo.alix.rtc

import android.content.Context
import com.liulishuo.alix.agora.AgoraRealTimeMessage
import com.liulishuo.alix.agora.RealTimeVoice
import com.liulishuo.alix.listener.RealTimeMessageEventListener
import com.liulishuo.alix.listener.RealTimeVoiceListener
import com.liulishuo.lingodarwin.app.AppLog
import io.agora.rtc.IRtcEngineEventHandler
import java.lang.ref.WeakReference

/**
 * RealTimeCommService: Ali Agora Real time signing communication
 * Contains real time message and real time voice communication
 */
object RealTimeCommService {
    private val TAG = "RealTimeCommService"

    private val rtmEngine = AgoraRealTimeMessage()

    private val rtcEngine = RealTimeVoice()

    private var callback: RealTimeCommCallback? = null

    private var currentChannelId = ""

    private var inChannel = false

    private var rtmStarted = false

    private var contextRef: WeakReference<Context>? = null

    private var rtmInitialized = false

    private var rtcInitialized = false

    /**
     * The engine listeners are added only here, and destroy removes them, so init must be called
     * again after destroy before any engine events reach the callback.
     */
    fun init(onRealTimeMediaCallback: RealTimeCommCallback) {
        AppLog.debug(TAG, "init")
        RealTimeCommService.callback = onRealTimeMediaCallback
        rtcEngine.addListener(voiceEventListener)
        rtmEngine.addListener(realTimeEventListener)
    }

    /**
     * create real time message and real time voice
     */
    fun create(context: Context) {
        AppLog.debug(TAG, "create")
        // The context is held only as a weak reference, so the singleton does not keep it alive.
        contextRef?.clear()
        contextRef = null
        contextRef = WeakReference(context)

        // Each engine is initialized only while its flag is false. A failed init leaves the flag
        // false, so the next create call tries that engine again.
        if (!rtmInitialized) {
            rtmInitialized = rtmEngine.init(context, object : RealTimeMessageService.RealTimeMessageCallback {
                override fun onSuccess() {
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    // 1: real time message error
                    callback?.onError(1, code)
                }
            })
        }
        if (!rtcInitialized) {
            rtcInitialized = rtcEngine.init(context)
        }

        // Reports true only when both engines are initialized; for example, voice true and
        // messaging false reports false.
        callback?.onInitialized(rtcInitialized && rtmInitialized)
    }

    private val realTimeEventListener = object : RealTimeMessageEventListener.SimpleRealTimeMessageEventListener() {
        override fun onMessageReceived(message: String, peerId: String) {
            callback?.onMessageReceived(message, peerId)
        }
    }

    private val voiceEventListener = object :
        RealTimeVoiceListener.SimpleRealTimeVoiceListener() {
        override fun onConnectionLost() {
            callback?.onConnectionLost()
        }

        override fun onConnected() {
            callback?.onConnected()
        }

        override fun onReconnected() {
            callback?.onReconnected()
        }

        // Join state is recorded only for a non-null channel name; a null name leaves inChannel
        // unchanged and fires no callback.
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            AppLog.debug(TAG, "onJoinChannelSuccess")
            if (channel != null) {
                inChannel = true
                currentChannelId = channel
                callback?.onJoinChannel(channel)
            }
        }

        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
            AppLog.debug(TAG, "onLeaveChannel")
            // currentChannelId keeps the old name after leaving; only destroy clears it.
            inChannel = false
            callback?.onLeaveChannel()
        }

        override fun onError(code: Int) {
            AppLog.debug(TAG, "code: $code")
            // 2: real time voice error
            callback?.onError(2, code)
        }

        override fun onWarning(code: Int) {
            AppLog.debug(TAG, "code: $code")
        }
    }

    /**
     * login real time message server
     */
    fun startRtm(cbX: RealTimeMessageService.RealTimeMessageCallback?) {
        AppLog.debug(TAG, "startRtm")
        // rtmStarted becomes true only on a successful login, so a failed login can be retried.
        // Once logged in, later calls report success at once without logging in again. A failure
        // is reported both to cbX and to the shared callback as type 1.
        if (!rtmStarted) {
            rtmEngine.login(object : RealTimeMessageService.RealTimeMessageCallback {
                override fun onSuccess() {
                    rtmStarted = true
                    cbX?.onSuccess()
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    cbX?.onFailure(code, errorMsg)
                    callback?.onError(1, code)
                }
            })
        } else {
            cbX?.onSuccess()
        }
    }

    /**
     * join real time voice channel
     * @param channelName channel id
     * @param joinId id add to agora server
     */
    fun enterChannel(channelName: String, joinId: Int) {
        AppLog.debug(TAG, "enterChannel channelName = $channelName")
        // Not in a channel, it joins. In channel "a", a call for "b" leaves "a" and joins "b". A
        // call for "a" makes no engine call and only repeats onJoinChannel to the callback.
        if (!inChannel) {
            rtcEngine.joinChannel(channelName, joinId)
        } else {
            if (channelName != currentChannelId) {
                AppLog.debug(TAG, "channel id changed, need enter channel again")
                rtcEngine.leaveChannel()
                rtcEngine.joinChannel(channelName, joinId)
            } else {
                AppLog.debug(TAG, "enterChannel enter same channel, channelName = $channelName")
                callback?.onJoinChannel(channelName)
            }
        }
    }

    /**
     * leave current real time voice channel
     */
    fun leaveChannel() {
        AppLog.debug(TAG, "leaveChannel")
        // inChannel is cleared only when the engine reports onLeaveChannel, not by this call.
        rtcEngine.leaveChannel()
    }

    /**
     * just leave current channel
     */
    fun reset() {
        leaveChannel()
    }

    /**
     * send real time message
     * @param receiverId receiver id
     * @param message message content
     */
    fun sendMessage(
        receiverId: String,
        message: String,
        cbX: RealTimeMessageService.RealTimeMessageCallback?
    ) {
        AppLog.debug(TAG, "sendMessage receiverId = $receiverId, message = $message")
        // A failed send is reported both to cbX and to the shared callback as type 1.
        rtmEngine.sendMessage(receiverId, message, object : RealTimeMessageService.RealTimeMessageCallback {
            override fun onSuccess() {
                cbX?.onSuccess()
            }

            override fun onFailure(code: Int, errorMsg: String) {
                AppLog.debug(TAG, "sendMessage failure")
                cbX?.onFailure(code, errorMsg)
                callback?.onError(1, code)
            }
        })
    }

    /**
     * destroy real time message and real time voice
     */
    fun destroy() {
        AppLog.debug(TAG, "destroy currentChannelId = $currentChannelId")
        // The callback receives the last joined channel name, or an empty string if no join was
        // recorded since the last destroy.
        callback?.onDestroy(currentChannelId)
        rtcEngine.removeListener(voiceEventListener)
        rtmEngine.removeListener(realTimeEventListener)
        rtmEngine.destroy()
        rtcEngine.destroy()

        currentChannelId = ""
        inChannel = false

        // Clearing these flags lets a later create and startRtm initialize the engines and log in
        // again.
        rtcInitialized = false
        rtmInitialized = false

        rtmStarted = false
    }
}
