package com.liulishuo.alix.agora

import com.liulishuo.alix.listener.RealTimeMessageEventListener
import io.agora.rtm.RtmClientListener
import org.junit.Assert.assertEquals
import org.junit.Test

/** The messaging SDK's connection states, as AgoraRealTimeMessage passes them on to its listeners. */
class AgoraRealTimeMessageTest {

    @Test
    fun `an aborted connection tells the listeners they left, not that they joined`() {
        val events = mutableListOf<String>()
        val message = AgoraRealTimeMessage()
        message.addListener(object : RealTimeMessageEventListener.SimpleRealTimeMessageEventListener() {
            override fun onJoined() { events += "joined" }
            override fun onLeft() { events += "left" }
        })
        // The listener the SDK is given at init; the SDK's stand-in here never reports a state.
        val sdkListener = AgoraRealTimeMessage::class.java.getDeclaredField("rtmListener")
            .apply { isAccessible = true }.get(message) as RtmClientListener

        sdkListener.onConnectionStateChanged(5, 0) // aborted, e.g. the same user signed in elsewhere
        assertEquals(listOf("left"), events)
    }
}
