/*
 * Decorates another RequestSender so that each request it forwards gets an extra Authorization
 * header carrying the given bearer token. The params are copied with that header added, and the
 * context and callback are passed on unchanged.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.RequestSender

internal class TokenHeaderNetwork(
    private val network: RequestSender,
    private val token: String
) : RequestSender {
    override fun <A, B> send(
        params: RequestSender.RequestParams<A, B>,
        android: Context,
        callback: (Either<Throwable, B>) -> Unit
    ): () -> Unit = network.send(
        params.copy(
            headers = params.headers + ("Authorization" to "Bearer $token")
        ),
        android,
        callback
    )
}
