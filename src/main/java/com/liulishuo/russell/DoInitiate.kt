package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.RequestSender

/**
 * Posts the params of an initiate-auth step to the flow's server at [api] and hands the parsed
 * answer to the callback; the returned function cancels the request.
 */
inline fun <P, reified R> doInitiate(
    flow: AuthFlow,
    api: String,
    params: P,
    android: Context,
    noinline callback: (Either<Throwable, R>) -> Unit
): () -> Unit {
    val disposable = CompositeDisposable()
    disposable.addOrDispose(
        flow.network.send(
            RequestSender.RequestParams("POST", flow.baseURL + api, emptyMap(), emptyMap(), params, R::class.java),
            android,
            callback
        )
    )
    return disposable
}

/**
 * Posts [payload] to [api] on this flow's server; the callback gets the answer parsed as [R].
 */
inline fun <reified R> AuthFlow.post(
    api: String,
    payload: Any,
    android: Context,
    noinline callback: (Either<Throwable, R>) -> Unit
): () -> Unit = doInitiate(this, api, payload, android, callback)
