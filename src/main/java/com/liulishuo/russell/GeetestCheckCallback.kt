/*
 * Converts the outcome of a verification-code request into the result given to callback, and
 * rejects Geetest challenges. While thisDisposable is not disposed, a Right has its envelope's
 * result unpacked as a code and challenge pair, and a Left passes through unchanged. Any exception
 * thrown during this check becomes a Left. A value that passes is wrapped by inner.withSuccess
 * before callback receives it. After disposal nothing is reported.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * GeetestCheckMapper.invoke supplies the fields: its disposable, its envelope, store and context
 * arguments, and the mapper itself.
 */
class GeetestCheckCallback(private val thisDisposable: CompositeDisposable, private val success: Envelope<*>, private val context: DubbingDraftStore, private val android: Context, private val callback: (Either<Throwable, Any?>) -> Unit, private val owner: GeetestCheckMapper) : (Either<Throwable, Envelope<out Pair<RequestVerificationCode, RequestVerificationCode.Challenge>>>) -> Unit {
    override fun invoke(inner: Either<Throwable, Envelope<out Pair<RequestVerificationCode, RequestVerificationCode.Challenge>>>) {
        if (!thisDisposable.isDisposed()) {
            val outcome: Either<Throwable, Either<Throwable, Any?>> = try {
                val results: Either<Throwable, Any?> = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                val checked: Either<Throwable, Any?> = when (results) {
                    is Left -> results
                    is Right -> {
                        // The as cast only checks that the result is a Pair. The element types are
                        // not verified at this point.
                        @Suppress("UNCHECKED_CAST")
                        val (code, challenge) = results.value as Pair<RequestVerificationCode, RequestVerificationCode.Challenge>
                        // Geetest challenges cannot be handled here.
                        if (challenge is RequestVerificationCode.Challenge.GeetestChallenge) {
                            Left(GeetestNotSupportedException(challenge))
                        } else {
                            // Any challenge that is not a Geetest challenge is passed on as a new
                            // pair holding the same code and challenge.
                            Right(code to challenge)
                        }
                    }
                }
                // This line runs only when no exception occurred. The outer Right records that
                // checking completed, even when checked is itself a Left.
                Right(checked)
            } catch (e: Throwable) {
                Left(e)
            }
            // Merges the two layers, so a GeetestNotSupportedException and a thrown exception both
            // reach callback as a plain Left.
            val flattened: Either<Throwable, Any?> = when (outcome) {
                is Left -> outcome
                is Right -> outcome.value
            }
            // A Right at this point means inner was a Right, because a Left inner always ends as a
            // Left. Exceptions from callback or withSuccess are outside the try and propagate.
            callback(when (flattened) {
                is Left -> flattened
                is Right -> inner.withSuccess(flattened.value)
            })
        }
    }
}
