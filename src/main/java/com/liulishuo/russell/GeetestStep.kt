/*
 * Routes a verification-code response by its challenge type. A Geetest challenge starts the
 * Geetest check through the flow's process call, using the response's challenge and gt and the
 * previous descriptors. Any other challenge goes straight to the callback, paired with the
 * requested value. On the Geetest path, GeetestResponseCallback gets the same disposable that this
 * step returns as its cancel handle.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOps

/**
 * Starts the Geetest check when the server answered with a Geetest challenge; any other challenge is passed on
 * together with the requested verification code.
 */
val GeetestStep: (
    ProcessorSuccess<Pair<GeetestValue<RequestVerificationCode>, RequestVerificationCode.Challenge>>,
    AuthFlow,
    Context,
    (Either<
        Throwable,
        ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Challenge>>
        >) -> Unit
) -> () -> Unit = { last, context, android, callback ->

    val (geetestValue, resp) = last.result

    val (activity, gt3Bind, value) = geetestValue

    when (resp) {
        is RequestVerificationCode.Challenge.GeetestChallenge -> {
            CompositeDisposable().also {
                // addOrDispose ties the process's cancel handle to this disposable, so cancelling
                // the step also cancels the running Geetest check.
                it addOrDispose context.process(
                    InitGeetest(
                        gt3Bind,
                        activity,
                        resp.challengeParams.challenge,
                        resp.challengeParams.gt
                    ),
                    last.descriptors,
                    android,
                    GeetestResponseCallback(
                        disposable = it,
                        success = last,
                        callback = callback
                    )
                )
            }
        }
        else -> {
            // The callback runs synchronously, so the caller gets the result before this step
            // returns.
            callback.invoke(
                Right(
                    last.withResult(value to resp)
                )
            )
            // Nothing is left pending, so the returned cancel function does nothing.
            noOps
        }
    }
}
