/*
 * Turns the result of a verification-code request that got a VerifyCodeChallenge into a
 * VerifyMobileWithoutCode. As the callback of the inner step, it builds that value from the
 * request's target and the challenge's session and challengeInfo. It then passes either the new
 * success or the failure to the outer callback. Results that arrive after the shared disposable is
 * disposed are dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class VerifyWithoutCodeCallback<In>(

    private val disposable: CompositeDisposable,

    private val success: ProcessorSuccess<In>,

    private val context: AuthFlow,

    private val android: Context,

    private val callback: (Either<Throwable, ProcessorSuccess<VerifyMobileWithoutCode>>) -> Unit

) : (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Challenge.VerifyCodeChallenge>>>) -> Unit {

    override fun invoke(
        inner: Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Challenge.VerifyCodeChallenge>>>
    ) {

        // Once disposed, the outer callback never runs, so no result is delivered after the caller
        // cancels.
        if (disposable.isDisposed().not()) {

            // Errors are nested: the inner Left is the inner step's own failure, and the outer
            // Left catches anything thrown while building the new value; both are merged when
            // flattened below.
            val mapped: Either<Throwable, Either<Throwable, VerifyMobileWithoutCode>> = try {
                val results: Either<Throwable, Pair<RequestVerificationCode, RequestVerificationCode.Challenge.VerifyCodeChallenge>> =
                    when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                val verified: Either<Throwable, Either<Throwable, VerifyMobileWithoutCode>> = try {
                    Right(
                        when (results) {
                            is Right -> {
                                val (code, challenge) = results.value
                                // If this constructor throws, the exception is caught below and
                                // reaches the callback as a Left instead of escaping invoke.
                                Right(
                                    VerifyMobileWithoutCode(
                                        code.target,
                                        challenge.session,
                                        challenge.challengeInfo
                                    )
                                )
                            }
                            is Left -> results
                        }
                    )
                } catch (e: Throwable) {
                    Left(e)
                }
                // A stored exception is rethrown so the outer catch is the single place it becomes
                // a Left.
                when (verified) {
                    is Left -> throw verified.value
                    is Right -> Right(verified.value)
                }
            } catch (e: Throwable) {
                Left(e)
            }

            val flattened = when (mapped) {
                is Left -> mapped
                is Right -> mapped.value
            }

            // A failure goes out as it is; a success is rebuilt from inner through replaceResult,
            // which is given the new VerifyMobileWithoutCode.
            callback.invoke(
                when (flattened) {
                    is Left -> flattened
                    is Right -> inner.replaceResult(flattened.value)
                }
            )
        }
    }
}
