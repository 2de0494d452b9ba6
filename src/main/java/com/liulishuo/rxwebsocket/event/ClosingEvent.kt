/*
 * Socket event holding the closing code and a nullable reason.
 */
package com.liulishuo.rxwebsocket.event

data class ClosingEvent(
    private val code: Int,
    private val reason: String?
) : SocketEvent()
