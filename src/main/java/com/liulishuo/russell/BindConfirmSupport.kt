package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/*
 * What BindConfirmStep and BindConfirmChain call (written by rphone, whose real-name one-tap
 * screen confirms a weak binding through them).
 */

/**
 * The path a bind confirmation is posted to: it answers the challenge of the session (its
 * challengeType is BIND_CONFIRM), like the other challenge responses.
 */
val ApiEndpoints.Companion.confirmBind: String
    get() = Endpoints.ApiEndpoints.INSTANCE.respondToAuthChallenge

/** [step] as an enveloped processor (its own descriptors kept). */
fun <T, R> identityOf(step: ProcessStep<T, R>): EnvelopedProcessor<T, R> = step.identityOf()

/** [first], then [second] on its result. */
fun <A, B, C> compose(first: EnvelopedProcessor<A, B>, second: EnvelopedProcessor<B, C>): EnvelopedProcessor<A, C> =
    first then second

/**
 * The answer to a bind confirmation [bodyJSON] posted to [apiPath]: handed to [callback] unless
 * the request was cancelled meanwhile ([disposableList] disposed).
 */
internal fun bindConfirmCallback(
    disposableList: CompositeDisposable,
    auth: AuthFlow,
    apiPath: String,
    headers: Map<String, String>,
    bodyJSON: BindConfirmStep.Params,
    execContext: Context,
    callback: (Either<Throwable, AuthResponse>) -> Unit
): (Either<Throwable, AuthResponse>) -> Unit = { result ->
    if (!disposableList.isDisposed()) {
        callback(result)
    }
}
