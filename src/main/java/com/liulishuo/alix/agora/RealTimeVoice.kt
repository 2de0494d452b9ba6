/*
 * Wraps one Agora RtcEngine for voice calls: init creates and configures the engine, joinChannel
 * and leaveChannel drive it, and destroy leaves the channel and releases the engine. Engine
 * callbacks arrive in the inner RtcEventHandler, which passes each one on to every registered
 * RealTimeVoiceListener. init must run first, because until an engine is created the channel calls
 * do nothing on the null reference.
 */
package com.liulishuo.alix.agora

import android.content.Context
import com.liulishuo.alix.constant.AlixPath
import com.liulishuo.alix.listener.RealTimeVoiceListener
import com.liulishuo.alix.internal.AlixManager
import com.liulishuo.lingodarwin.app.AppLog
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import java.util.concurrent.CopyOnWriteArraySet

class RealTimeVoice {

    private val TAG = "AgoraRealTimeVoice"
    /**
     * Copy-on-write set: a listener added twice is kept once, and each loop iterates over a
     * snapshot, so listeners can add or remove themselves while being notified from another
     * thread.
     */
    private val listeners = CopyOnWriteArraySet<RealTimeVoiceListener>()
    private var mRtcEngine: RtcEngine? = null
    /**
     * One handler per instance is handed to every RtcEngine.create call, so registered listeners
     * keep receiving events after destroy and a later init.
     */
    private val eventHandler = RtcEventHandler()

    fun init(context: Context): Boolean {
        AppLog.debug(TAG, "init")

        // Returns false if creation or any configuration step throws; if create succeeded but a
        // later step threw, mRtcEngine still holds the partly configured engine.
        return try {
            mRtcEngine = RtcEngine.create(context, AlixManager.config.agoraAppId, eventHandler)
            mRtcEngine?.apply {
                setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION)
                setAudioProfile(Constants.AUDIO_PROFILE_DEFAULT, Constants.AUDIO_SCENARIO_GAME_STREAMING)
                setDefaultAudioRoutetoSpeakerphone(true)
                setLogFile(AlixPath.getRtcLogPath())
            }

            true
        } catch (e: Exception) {
            AppLog.debug(TAG, "init failure: ${e.message}")
            false
        }
    }

    fun joinChannel(channelName: String, uid: Int) {
        AppLog.debug(TAG, "joinChannel, channelName:$channelName")

        try {
            // Does nothing before init; whether the join worked is reported later through
            // onJoinChannelSuccess or onError, not by this call.
            mRtcEngine?.joinChannel("", channelName, "", uid)
        } catch (e: Exception) {
            AppLog.debug(TAG, "joinChannel failure: ${e.message}")
        }

    }

    fun leaveChannel() {
        AppLog.debug(TAG, "leaveChannel")
        try {
            mRtcEngine?.leaveChannel()
        } catch (e: Exception) {
            AppLog.debug(TAG, "leaveChannel fail:${e.message}")
        }
    }

    fun addListener(realTimeVoiceEventListener: RealTimeVoiceListener) {
        listeners.add(realTimeVoiceEventListener)
    }

    fun removeListener(realTimeVoiceEventListener: RealTimeVoiceListener) {
        listeners.remove(realTimeVoiceEventListener)
    }

    fun destroy() {
        AppLog.debug(TAG, "destroy")
        // Leaves first, then releases the engine through the static RtcEngine.destroy, which runs
        // even when init failed; clearing the field makes later join and leave calls no-ops until
        // init runs again.
        leaveChannel()
        RtcEngine.destroy()
        mRtcEngine = null
    }

    private inner class RtcEventHandler : IRtcEngineEventHandler() {
        override fun onConnectionLost() {
            for (listener in listeners) {
                listener.onConnectionLost()
            }
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            for (listener in listeners) {
                listener.onRejoinChannelSuccess(channel, uid, elapsed)
            }
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            for (listener in listeners) {
                listener.onJoinChannelSuccess(channel, uid, elapsed)
            }
        }

        override fun onLeaveChannel(stats: RtcStats) {
            for (listener in listeners) {
                listener.onLeaveChannel(stats)
            }
        }

        override fun onError(err: Int) {
            for (listener in listeners) {
                listener.onError(err)
            }
        }

        override fun onWarning(warn: Int) {
            for (listener in listeners) {
                listener.onWarning(warn)
            }
        }

        /**
         * Only CONNECTED and RECONNECTING are forwarded, as onConnected and onReconnecting; every
         * other state and the reason code are dropped.
         */
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            if (state == Constants.CONNECTION_STATE_CONNECTED) {
                for (listener in listeners) {
                    listener.onConnected()
                }
            } else if (state == Constants.CONNECTION_STATE_RECONNECTING) {
                for (listener in listeners) {
                    listener.onReconnecting()
                }
            }
        }
    }
}
