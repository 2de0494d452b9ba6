package com.liulishuo.russell

import com.liulishuo.russell.internal.CompositeDisposable

/**
 * Wraps [inJ] so that the requested code and its challenge are turned into a [VerifyMobileWithoutCode].
 */
fun <In> verifyWithoutCodeMapper(
    inJ: EnvelopedProcessor<In, Pair<RequestVerificationCode, RequestVerificationCode.Challenge.VerifyCodeChallenge>>
): EnvelopedProcessor<In, VerifyMobileWithoutCode> = { success, context, android, callback ->
    CompositeDisposable().also {
        // The returned handle disposes inJ's work; the callback checks the same container, so late
        // results are dropped.
        it addOrDispose inJ.invoke(
            success,
            context,
            android,
            VerifyWithoutCodeCallback(
                disposable = it,
                success = success,
                context = context,
                android = android,
                callback = callback
            )
        )
    }
}
