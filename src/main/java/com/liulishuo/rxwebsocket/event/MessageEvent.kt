/*
 * Socket message with text or bytes; isText is true whenever text is non-null.
 */
package com.liulishuo.rxwebsocket.event

import okio.ByteString

data class MessageEvent(
    private val message: String?,
    val bytes: ByteString?
) : SocketEvent() {
    val isText: Boolean
        get() = message != null
}
