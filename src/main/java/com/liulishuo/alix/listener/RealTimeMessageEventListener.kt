/*
 * Callback contract for connection, message and join or leave events. The nested open class has
 * empty overrides, so subclasses implement only the events they need.
 */
package com.liulishuo.alix.listener

interface RealTimeMessageEventListener {
    fun onConnected()
    fun onMessageReceived(message: String, peerId: String)
    fun onJoined()
    fun onLeft()

    open class SimpleRealTimeMessageEventListener : RealTimeMessageEventListener {
        override fun onConnected() {
        }

        override fun onMessageReceived(message: String, peerId: String) {
        }

        override fun onJoined() {
        }

        override fun onLeft() {
        }


    }
}
