/*
 * Wraps encoded event bytes for ThanosApi2 and logs events to the self log.
 */
package com.liulishuo.thanos.user.behavior

import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.Thanos

object EventSender {

    fun sendEvent(name: String, protoBytes: ByteString) {
        // Installs a property provider bound to this event. Given the common property, it wraps
        // name and protoBytes in a Thanos message and returns that message's encoded bytes.
        ThanosApi2.getApiInstance().setPropertyProvider {
            val dataBuilder = Thanos.Builder().common_property(it)
                .message_name(name)
                .message_bytes(protoBytes)
            val bytes = dataBuilder.build()
            bytes.encode()
        }
    }

    fun <T> logEvent(tag: String, date: T) {
        // toString runs inside the lambda, so the event is only stringified if the self log
        // evaluates it.
        ThanosSelfLog.d(tag) { date.toString() }
    }
}
