package com.liulishuo.alix.listener

import io.agora.rtc.IRtcEngineEventHandler

/** The voice engine's events, as RealTimeVoice hands them on. */
interface RealTimeVoiceListener {
    fun onConnectionLost()
    fun onConnected()
    fun onReconnecting()
    fun onReconnected()
    fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int)
    fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int)
    fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?)
    fun onError(code: Int)
    fun onWarning(code: Int)

    /**
     * Empty implementations so callers override only the events they need; a rejoin after a lost
     * connection is reported as reconnected.
     */
    open class SimpleRealTimeVoiceListener : RealTimeVoiceListener {
        override fun onConnectionLost() {
        }

        override fun onConnected() {
        }

        override fun onReconnecting() {
        }

        override fun onReconnected() {
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            onReconnected()
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        }

        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        }

        override fun onError(code: Int) {
        }

        override fun onWarning(code: Int) {
        }
    }
}
