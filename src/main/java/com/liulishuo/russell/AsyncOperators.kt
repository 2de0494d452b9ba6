/*
 * Wraps a ProcessorFunc so that its failures are turned by a given function into new errors, while
 * its successes are passed on. All three classes run the same steps: each calls the wrapped source
 * with its own callback, registers what the source returns in a CompositeDisposable, and returns
 * that composite to the caller. When the source reports back and the composite has not been
 * disposed, the result is unwrapped, a failure goes through op, and the outcome is handed to the
 * caller's callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Groups the three ProcessorFunc wrappers. It holds no state of its own.
 */
class AsyncOperators {

    /**
     * Takes the source to wrap and op, which maps each failure Throwable to the Throwable passed
     * on instead.
     */
    class DisposableBinder(
        private val source: ProcessorFunc,
        private val op: (Throwable) -> Throwable
    ) : ProcessorFunc {
        override fun invoke(
            success: ProcessorSuccess,
            authFlow: AuthFlow<Any, Any>,
            context: Context,
            callback: (Either<Throwable, ProcessorSuccess>) -> Unit
        ): () -> Unit {

            // Shared by the source's callback and the caller, so a dispose by the caller before
            // the source answers stops the result from being delivered.
            val disposable = CompositeDisposable()

            // The source's returned handle goes into the composite, so disposing the returned
            // value also disposes the source's work.
            disposable += source(success, authFlow, context) { inner ->
                if (!disposable.isDisposed()) {
                    // Unwrap the result; a failure is passed through op and rethrown, then caught as Left.
                    val attempt: Either<Throwable, Either<Throwable, Any?>> = try {
                        // Example: inner = Right(s) with s.result = 42 gives Right(42). Inner =
                        // Left(E) stays Left(E).
                        val mapped: Either<Throwable, Any?> = when (inner) {
                            is Right -> Right(inner.value.result)
                            is Left -> inner
                        }
                        // A failure E becomes throw op(E) = F, caught as Left(F). If op itself
                        // throws, that exception is what ends up in the Left.
                        when (mapped) {
                            is Right -> Right(mapped)
                            is Left -> throw op(mapped.value)
                        }
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    // Reduces the two layers to one: an error caught in the try, or the inner
                    // Right(42) from the example.
                    val flattened: Either<Throwable, Any?> = when (attempt) {
                        is Left -> attempt
                        is Right -> attempt.value
                    }
                    // A Right can only be reached when inner was Right, so withSuccess is called
                    // on a successful inner with its unwrapped result.
                    val output: Either<Throwable, ProcessorSuccess> = when (flattened) {
                        is Left -> flattened
                        is Right -> inner.withSuccess(flattened.value)
                    }

                    // Called at most once per source callback, and never after disposal.
                    callback(output)
                }

            }

            // The caller disposes this to cancel the source and drop any later result.
            return disposable
        }

    }

    /**
     * Runs the same steps as DisposableBinder, with op applied only to failures.
     */
    class ResultMapper(
        private val source: ProcessorFunc,
        private val op: (Throwable) -> Throwable
    ) : ProcessorFunc {
        override fun invoke(success: ProcessorSuccess, authFlow: AuthFlow<Any, Any>, context: Context, callback: (Either<Throwable, ProcessorSuccess>) -> Unit): () -> Unit {
            val disposable = CompositeDisposable()

            // The composite is checked at callback time, so a late result after dispose is
            // ignored.
            disposable += source(success, authFlow, context) { inner ->
                if (!disposable.isDisposed()) {
                    // Unwrap the result; a failure is passed through op and rethrown, then caught as Left.
                    val attempt: Either<Throwable, Either<Throwable, Any?>> = try {
                        val mapped: Either<Throwable, Any?> = when (inner) {
                            is Right -> Right(inner.value.result)
                            is Left -> inner
                        }
                        when (mapped) {
                            is Right -> Right(mapped)
                            is Left -> throw op(mapped.value)
                        }
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    val flattened: Either<Throwable, Any?> = when (attempt) {
                        is Left -> attempt
                        is Right -> attempt.value
                    }
                    val output: Either<Throwable, ProcessorSuccess> = when (flattened) {
                        is Left -> flattened
                        is Right -> inner.withSuccess(flattened.value)
                    }

                    callback(output)
                }

            }

            return disposable
        }

    }

    /**
     * Runs the same steps again: successes pass on unchanged and failures become op's result.
     */
    class ErrorHandler(
        private val source: ProcessorFunc,
        private val op: (Throwable) -> Throwable
    ) : ProcessorFunc {
        override fun invoke(success: ProcessorSuccess, authFlow: AuthFlow<Any, Any>, context: Context, callback: (Either<Throwable, ProcessorSuccess>) -> Unit): () -> Unit {
            val disposable = CompositeDisposable()

            disposable += source(success, authFlow, context) { inner ->
                if (!disposable.isDisposed()) {
                    // Unwrap the result; a failure is passed through op and rethrown, then caught as Left.
                    val attempt: Either<Throwable, Either<Throwable, Any?>> = try {
                        val mapped: Either<Throwable, Any?> = when (inner) {
                            is Right -> Right(inner.value.result)
                            is Left -> inner
                        }
                        when (mapped) {
                            is Right -> Right(mapped)
                            is Left -> throw op(mapped.value)
                        }
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    val flattened: Either<Throwable, Any?> = when (attempt) {
                        is Left -> attempt
                        is Right -> attempt.value
                    }
                    val output: Either<Throwable, ProcessorSuccess> = when (flattened) {
                        is Left -> flattened
                        is Right -> inner.withSuccess(flattened.value)
                    }

                    // Gets either Left(op(error)) or the rebuilt success from withSuccess.
                    callback(output)
                }

            }

            // Returned as the cancel function that the ProcessorFunc contract expects.
            return disposable
        }

    }
}
