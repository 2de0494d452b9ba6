/*
 * Checks that a verification result pairs a value with an SMS challenge before reporting it to
 * callback. While thisDisposable is not disposed, the result of a Right envelope is cast to a
 * Pair, and its second element must be an SmsChallenge. A Left passes through unchanged. A wrong
 * challenge type raises IllegalStateException, which reaches callback as a Left, as does a failed
 * cast. A match is wrapped by inner.withSuccess.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * VerificationPairMapper.invoke supplies the fields: its disposable, its envelope, store and
 * context arguments, and the mapper itself.
 */
class VerificationPairCallback(private val thisDisposable: CompositeDisposable, private val success: Envelope<*>, private val context: DubbingDraftStore, private val android: Context, private val callback: (Either<Throwable, Any?>) -> Unit, private val owner: VerificationPairMapper) : (Either<Throwable, Envelope<out RequestVerificationCode.Challenge.SmsChallenge>>) -> Unit {
    override fun invoke(inner: Either<Throwable, Envelope<out RequestVerificationCode.Challenge.SmsChallenge>>) {
        if (!thisDisposable.isDisposed()) {
            val outcome: Either<Throwable, Either<Throwable, Any?>> = try {
                val results: Either<Throwable, Any?> = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                // A challenge of the wrong type becomes a Left instead of escaping.
                val checked: Either<Throwable, Either<Throwable, Any?>> = try {
                    Right(when (results) {
                        is Right -> {
                            // The as cast only checks that the result is a Pair. Its element types
                            // are unchecked, so the is test below does the actual type check.
                            @Suppress("UNCHECKED_CAST")
                            val (first, challenge) = results.value as Pair<Any?, RequestVerificationCode.Challenge>
                            if (challenge !is RequestVerificationCode.Challenge.SmsChallenge) {
                                // The message gives the expected class's canonical name and the
                                // challenge that was received.
                                throw IllegalStateException("expecting ${RequestVerificationCode.Challenge.SmsChallenge::class.java.canonicalName}, got $challenge")
                            }
                            // Rebuilds the pair with the same first element and the challenge,
                            // which is now known to be an SmsChallenge.
                            Right(first to challenge)
                        }
                        is Left -> results
                    })
                } catch (e: Throwable) {
                    Left(e)
                }
                // Rethrowing passes a caught exception to the outer catch, so any failure here
                // ends as outcome Left(e).
                when (checked) {
                    is Left -> throw checked.value
                    is Right -> Right(checked.value)
                }
            } catch (e: Throwable) {
                Left(e)
            }
            val flattened: Either<Throwable, Any?> = when (outcome) {
                is Left -> outcome
                is Right -> outcome.value
            }
            // Example: a Right whose pair holds a non-SMS challenge ends as
            // callback(Left(IllegalStateException)), and an inner Left(e) ends as
            // callback(Left(e)). callback and withSuccess run outside both try blocks.
            callback(when (flattened) {
                is Left -> flattened
                is Right -> inner.withSuccess(flattened.value)
            })
        }
    }
}
