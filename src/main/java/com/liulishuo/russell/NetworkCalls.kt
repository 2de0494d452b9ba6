package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.network.verifyMap

/**
 * GETs [path] with [query] from this flow's server; the callback gets the answer parsed as [R].
 * The returned function cancels the request.
 */
inline fun <reified R> AuthFlow.httpGet(
    path: String,
    query: Map<String, String>,
    android: Context,
    noinline callback: (Either<Throwable, R>) -> Unit
): () -> Unit {
    val disposable = CompositeDisposable()
    disposable.addOrDispose(
        network.send(
            RequestSender.RequestParams("GET", baseURL + path, query, emptyMap(), null, R::class.java),
            android,
            callback
        )
    )
    return disposable
}

/**
 * The callback of a request whose answer is a JSON object: an answer that carries an error code
 * becomes a failure (verifyMap), and nothing is delivered once [disposable] is disposed. A failure
 * is logged with the request.
 */
internal fun networkRequestCallback(
    disposable: CompositeDisposable,
    flow: AuthFlow,
    api: String,
    query: Map<String, String>,
    body: Map<String, Any?>,
    android: Context,
    callback: (Either<Throwable, Map<*, *>>) -> Unit
): (Either<Throwable, Map<*, *>>) -> Unit = { result ->
    @Suppress("UNCHECKED_CAST")
    val verified: Either<Throwable, Map<*, *>> = when (result) {
        is Left -> result
        is Right -> (result.value as Map<String, *>).verifyMap()
    }
    deliver(disposable, flow, api, query, body, verified, callback)
}

/**
 * The callback of an update: an answer that carries an error code becomes a failure
 * ([RussellUserUpdateCallback]), and nothing is delivered once [disposable] is disposed. A failure
 * is logged with the request.
 */
internal fun networkUpdateCallback(
    disposable: CompositeDisposable,
    flow: AuthFlow,
    api: String,
    query: Map<String, String>,
    body: Map<String, Any?>,
    android: Context,
    callback: (Either<Throwable, RussellUser.Update.Response>) -> Unit
): (Either<Throwable, RussellUser.Update.Response>) -> Unit =
    RussellUserUpdateCallback { verified -> deliver(disposable, flow, api, query, body, verified, callback) }

/**
 * The callback of a step whose answer is an AuthResponse: delivered as it is (the step after it
 * narrows it), and nothing once [disposable] is disposed. A failure is logged with the request.
 */
internal fun authResponseCallback(
    disposable: CompositeDisposable,
    flow: AuthFlow,
    api: String,
    query: Map<String, String>,
    body: Any?,
    android: Context,
    callback: (Either<Throwable, AuthResponse>) -> Unit
): (Either<Throwable, AuthResponse>) -> Unit = { result ->
    deliver(disposable, flow, api, query, body, result, callback)
}

/**
 * The callback of a step that narrows the raw answer itself: delivered as it is, and nothing once
 * [disposable] is disposed. A failure is logged with the request.
 */
internal fun <R : BaseResponse> rawResponseCallback(
    disposable: CompositeDisposable,
    flow: AuthFlow,
    api: String,
    query: Map<String, String>,
    body: Any?,
    android: Context,
    callback: (Either<Throwable, R>) -> Unit
): (Either<Throwable, R>) -> Unit = { result ->
    deliver(disposable, flow, api, query, body, result, callback)
}

private fun <R> deliver(
    disposable: CompositeDisposable,
    flow: AuthFlow,
    api: String,
    query: Map<String, String>,
    body: Any?,
    result: Either<Throwable, R>,
    callback: (Either<Throwable, R>) -> Unit
) {
    if (result is Left && AuthFlow.logEnabled) {
        AuthFlow.logger("russell-network", "${flow.baseURL}$api $query $body failed: ${result.value}")
    }
    if (!disposable.isDisposed()) {
        callback(result)
    }
}
