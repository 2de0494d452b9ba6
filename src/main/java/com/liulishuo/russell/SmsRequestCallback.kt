/*
 * Turns an SMS challenge for a verification-code request into a RespondSMSWithoutCode and reports
 * it to callback. The response takes the code's target and isSignup and the challenge's session
 * and challengeInfo. Nothing is reported once thisDisposable is disposed. A Left from inner passes
 * through unchanged. Any exception thrown while building the response reaches callback as a Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * SmsRequestMapper.invoke supplies the fields: its disposable, its envelope, store and context
 * arguments, and the mapper itself.
 */
class SmsRequestCallback(private val thisDisposable: CompositeDisposable, private val success: Envelope<*>, private val context: DubbingDraftStore, private val android: Context, private val callback: (Either<Throwable, Any?>) -> Unit, private val owner: SmsRequestMapper) : (Either<Throwable, Envelope<out Pair<RequestVerificationCode, RequestVerificationCode.Challenge.SmsChallenge>>>) -> Unit {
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
                            // The cast only checks that the result is a Pair. A wrong element type
                            // fails later, when code or challenge is used, and is caught below.
                            @Suppress("UNCHECKED_CAST")
                            val (code, challenge) = results.value as Pair<RequestVerificationCode, RequestVerificationCode.Challenge.SmsChallenge>
                            // Example: an inner Right holding (code, challenge) becomes
                            // Right(RespondSMSWithoutCode(code.target, code.isSignup,
                            // challenge.session, challenge.challengeInfo)).
                            Right(RespondSMSWithoutCode(code.target, code.isSignup, challenge.session, challenge.challengeInfo))
                        }
                        is Left -> results
                    })
                } catch (e: Throwable) {
                    Left(e)
                }
                // A Left here is rethrown so that the outer catch turns it into outcome's Left.
                // The net effect is the same as a single try.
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
            // Example: inner Left(e) gives results Left(e), then responded Right(Left(e)), then
            // outcome Right(Left(e)), and finally callback(Left(e)). Exceptions thrown by callback
            // itself are not caught.
            callback(when (flattened) {
                is Left -> flattened
                is Right -> inner.withSuccess(flattened.value)
            })
        }
    }
}
