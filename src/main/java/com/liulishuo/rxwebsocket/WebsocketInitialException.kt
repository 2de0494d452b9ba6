package com.liulishuo.rxwebsocket

/**
 * Raised when a message is sent before the socket has opened.
 */
class WebsocketInitialException : IllegalStateException("websocket is not open yet, call connect() first")
