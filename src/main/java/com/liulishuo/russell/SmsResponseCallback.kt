/*
 * Builds a RespondSMSWithoutCode from a code and SMS challenge pair and reports it to callback,
 * following the same steps as SmsRequestCallback. The code supplies target and isSignup, and the
 * challenge supplies session and challengeInfo. A Left from inner passes through unchanged. An
 * exception raised while unpacking or building reaches callback as a Left. Once thisDisposable is
 * disposed, callback is never called.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * SmsResponseMapper.invoke supplies the fields: its disposable, its envelope, store and context
 * arguments, and the mapper itself.
 */
class SmsResponseCallback(private val thisDisposable: CompositeDisposable, private val success: Envelope<*>, private val context: DubbingDraftStore, private val android: Context, private val callback: (Either<Throwable, Any?>) -> Unit, private val owner: SmsResponseMapper) : (Either<Throwable, Envelope<out Pair<RequestVerificationCode, RequestVerificationCode.Challenge.SmsChallenge>>>) -> Unit {
    override fun invoke(inner: Either<Throwable, Envelope<out Pair<RequestVerificationCode, RequestVerificationCode.Challenge.SmsChallenge>>>) {
        if (!thisDisposable.isDisposed()) {
            val outcome: Either<Throwable, Either<Throwable, Any?>> = try {
                val results: Either<Throwable, Any?> = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                // Failures while building the response become a Left instead of escaping.
                val responded: Either<Throwable, Either<Throwable, Any?>> = try {
                    Right(when (results) {
                        is Right -> {
                            // Only the Pair class is checked at runtime. Mismatched element types
                            // surface when their members are read, inside this try.
                            @Suppress("UNCHECKED_CAST")
                            val (code, challenge) = results.value as Pair<RequestVerificationCode, RequestVerificationCode.Challenge.SmsChallenge>
                            // Example: a Right holding (code, challenge) yields
                            // Right(RespondSMSWithoutCode(code.target, code.isSignup,
                            // challenge.session, challenge.challengeInfo)).
                            Right(RespondSMSWithoutCode(code.target, code.isSignup, challenge.session, challenge.challengeInfo))
                        }
                        is Left -> results
                    })
                } catch (e: Throwable) {
                    Left(e)
                }
                // Rethrowing hands the caught exception to the outer catch, so outcome becomes
                // Left(e) for any failure.
                when (responded) {
                    is Left -> throw responded.value
                    is Right -> Right(responded.value)
                }
            } catch (e: Throwable) {
                Left(e)
            }
            val flattened: Either<Throwable, Any?> = when (outcome) {
                is Left -> outcome
                is Right -> outcome.value
            }
            // A flattened Right implies inner was a Right, so withSuccess is only applied to a
            // successful inner. callback runs outside both try blocks.
            callback(when (flattened) {
                is Left -> flattened
                is Right -> inner.withSuccess(flattened.value)
            })
        }
    }
}
