/*
 * Defines the callback-style step signature and a wrapper that narrows the challenge type a step
 * reports. A step takes the previous success, the flow, an Android context and a result callback,
 * and returns a function that cancels it. narrowChallenge runs the wrapped step under a new
 * CompositeDisposable and checks the challenge in its result. It then passes either the narrowed
 * success or a failure to the callback, unless the disposable was disposed first.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * The returned function is the cancel handle; narrowChallenge adds it to its CompositeDisposable
 * through addOrDispose.
 */
typealias DisposableMapper<In, Out> = (
    ProcessorSuccess<In>,
    AuthFlow,
    Context,
    (Either<Throwable, ProcessorSuccess<Out>>) -> Unit
) -> () -> Unit

/**
 * Wraps [inJ] so that the challenge it yields must be an [R]; any other challenge fails with an
 * [IllegalStateException]. Results arriving after disposal are dropped.
 */
inline fun <In, A, reified R : RequestVerificationCode.Challenge> narrowChallenge(
    crossinline inJ: DisposableMapper<In, Pair<A, RequestVerificationCode.Challenge>>
): DisposableMapper<In, Pair<A, R>> = { success, context, android, callback ->
    CompositeDisposable().also { disposable ->
        disposable addOrDispose inJ.invoke(
            success,
            context,
            android
        ) { inner ->
            if (disposable.isDisposed().not()) {
                // Errors are nested: the inner Left carries the step's own failure or the
                // type-check exception, and the outer Left catches anything thrown while building
                // them; both are merged when flattened below.
                val mapped: Either<Throwable, Either<Throwable, Pair<A, R>>> = try {
                    val results: Either<Throwable, Pair<A, RequestVerificationCode.Challenge>> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    val narrowed: Either<Throwable, Either<Throwable, Pair<A, R>>> = try {
                        Right(
                            when (results) {
                                is Right -> {
                                    val (first, challenge) = results.value
                                    // R is reified, so this check runs at runtime; if the step
                                    // yields a challenge of any other subtype, the exception
                                    // thrown here reaches the callback as a Left.
                                    if (challenge !is R) {
                                        throw IllegalStateException(
                                            "expecting " + R::class.java.canonicalName + ", got " + challenge
                                        )
                                    }
                                    Right(first to challenge)
                                }
                                is Left -> results
                            }
                        )
                    } catch (e: Throwable) {
                        // The exception is stored here and rethrown just below, so the outer catch
                        // is the single place it becomes a Left.
                        Left(e)
                    }
                    when (narrowed) {
                        is Left -> throw narrowed.value
                        is Right -> Right(narrowed.value)
                    }
                } catch (e: Throwable) {
                    Left(e)
                }
                val flattened = when (mapped) {
                    is Left -> mapped
                    is Right -> mapped.value
                }
                // A failure goes out as it is; a success is rebuilt from inner through
                // replaceResult, which is given the narrowed pair.
                callback.invoke(
                    when (flattened) {
                        is Left -> flattened
                        is Right -> inner.replaceResult(flattened.value)
                    }
                )
            }
        }
    }
}
