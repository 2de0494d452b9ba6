package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * A processor function (a step, or a lambda of the same shape) as the enveloped processor it is.
 */
fun <T, R> asProcessor(processor: EnvelopedProcessor<T, R>): EnvelopedProcessor<T, R> = processor

/**
 * A success keeps its descriptors and gets [result] in place of its own; a failure stays as it is.
 */
fun <A, B> Either<Throwable, Envelope<A>>.replaceResult(result: B): Either<Throwable, Envelope<B>> =
    when (this) {
        is Left -> this
        is Right -> Right(value.withResult(result))
    }

/**
 * Requests a verification code for the request that the geetest value carries; the server's
 * challenge comes back paired with that request. A geetest challenge is passed on as the answer.
 */
fun getSmsWithGeetestFlow(): EnvelopedProcessor<GeetestValue<RequestVerificationCode>, Pair<RequestVerificationCode, RequestVerificationCode.Challenge>> {
    val requestStep: EnvelopedProcessor<RequestVerificationCode, RequestVerificationCode.Challenge> = RequestVerificationCode
    return { input, flow, android, callback ->
        val request = input.result.value
        requestStep(input.withResult(request), flow, android) { answer ->
            callback(
                when (answer) {
                    is Left -> answer
                    is Right -> answer.replaceResult(request to answer.value.result)
                }
            )
        }
    }
}
