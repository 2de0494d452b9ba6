/*
 * Sends one ClientAppStateEvent per call, ACTIVE from reportActive and BACKGROUND from
 * reportBackground, stamped with the current microsecond time. Each event goes through EventSender
 * and is then written to the self log. BehaviorHub.setEnabled picks which one to call.
 */
package com.liulishuo.thanos.user.behavior

import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.ClientAppStateEvent

object AppStateCollector {
    private var TAG = "CollectAppStateEvent"

    private var appStateEventBuilder: ClientAppStateEvent.Builder =
        ClientAppStateEvent.Builder()

    fun reportActive() {
        try {
            val payload = appStateEventBuilder
                .event_type(ClientAppStateEvent.EventType.ACTIVE)
                .timestamp_usec(ThanosConfig.getMicroSecondTime())
                .build()
            val result = payload.encode()
            EventSender.sendEvent("ClientAppStateEvent", ByteString.of(*result))
            EventSender.logEvent(TAG, payload)

            // A fresh builder after each send, so fields set for this event do not carry into the
            // next one. If an earlier step throws, the old builder is kept.
            appStateEventBuilder = ClientAppStateEvent.Builder()
        } catch (e: Exception) {
            // Errors are logged and swallowed, so a failed report never breaks the caller's state
            // change.
            ThanosSelfLog.d(TAG) { e.toString() }
        }
    }

    fun reportBackground() {
        try {
            val payload = appStateEventBuilder
                .event_type(ClientAppStateEvent.EventType.BACKGROUND)
                .timestamp_usec(ThanosConfig.getMicroSecondTime())
                .build()
            val result = payload.encode()
            EventSender.sendEvent("ClientAppStateEvent", ByteString.of(*result))
            EventSender.logEvent(TAG, payload)

            appStateEventBuilder = ClientAppStateEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.d(TAG) { e.toString() }
        }
    }
}
