/*
 * Sends a request described by RequestParams and reports either an error or a response of
 * responseClass to the callback as an Either.
 */
package com.liulishuo.russell.network

import android.content.Context
import com.liulishuo.russell.internal.Either

interface RequestSender {
    data class RequestParams<A, B>(
        val method: String,
        val url: String,
        val queries: Map<String, String>,
        val headers: Map<String, String>,
        val payload: A,
        val responseClass: Class<B>
    )

    fun <A, B> send(
        params: RequestParams<A, B>,
        context: Context,
        callback: (Either<Throwable, B>) -> Unit
    ): Function0<Unit>
}
