/*
 * Socket event holding the close code and a nullable close reason.
 */
package com.liulishuo.rxwebsocket.event

data class ClosedEvent(
    private val code: Int, val reason: String?
) : SocketEvent()
