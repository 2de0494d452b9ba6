package com.liulishuo.rxwebsocket.event

/**
 * Both fields are private; callers can only compare or print it.
 */
data class SocketClosingEvent(
    private val code: Int,
    private val reason: String?
) : SocketEvent()
