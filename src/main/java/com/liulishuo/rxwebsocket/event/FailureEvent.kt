/*
 * Socket event holding the failure's throwable and response, both nullable.
 */
package com.liulishuo.rxwebsocket.event

import okhttp3.Response

data class FailureEvent(
    val throwable: Throwable?,
    val response: Response?
) : SocketEvent()
