package com.liulishuo.alix.rtc

/**
 * RealTimeCommCallback: Ali Agora Real time voice, message callback need
 */
interface RealTimeCommCallback {

    /**
     * Reports the combined result of create(): true only when both the message and voice engines
     * initialized.
     */
    fun onInitialized(success: Boolean)

    fun onJoinChannel(channel: String)

    fun onReconnected()

    fun onLeaveChannel()

    fun onConnectionLost()

    fun onConnected()

    /**
     * Forwarded from the real time message engine, not from the voice channel.
     */
    fun onMessageReceived(message: String, peerId: String)

    /**
     * @param type 1 for real time message errors, 2 for real time voice errors
     */
    fun onError(type: Int, code: Int)

    /**
     * Receives the channel id held at destroy time, which is empty if no channel was joined.
     */
    fun onDestroy(channel: String)

    /**
     * SimpleRealTimeCommCallback: RealTimeCommCallback impl
     */
    open class SimpleRealTimeCommCallback: RealTimeCommCallback {

        override fun onInitialized(success: Boolean) {
        }

        override fun onJoinChannel(channel: String) {
        }

        override fun onReconnected() {
        }

        override fun onLeaveChannel() {
        }

        override fun onConnectionLost() {
        }

        override fun onConnected() {
        }

        override fun onMessageReceived(message: String, peerId: String) {
        }

        override fun onError(type: Int, code: Int) {
        }

        override fun onDestroy(channel: String) {
        }
    }
}
