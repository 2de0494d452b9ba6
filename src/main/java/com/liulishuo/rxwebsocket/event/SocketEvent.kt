/*
 * Sealed base of the socket events, so a when over them can be exhaustive.
 */
package com.liulishuo.rxwebsocket.event

sealed class SocketEvent
