/*
 * Feeds each outcome of the asynchronous step inJ through inK and reports the flattened result to
 * callback. The disposable that invoke returns wraps inJ's cancel function, and the isDisposed
 * check keeps callback silent once it has been disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

@Suppress(names = "UNCHECKED_CAST")
internal class InKFlatOperator(
        private val inJ: (ProcessResult<*>, AuthFlow, Context, (Either<Throwable, ProcessResult<*>>) -> Unit) -> () -> Unit,
        private val inK: (AuthFlow, Either<Throwable, Any?>) -> Either<Throwable, Any?>) : (ProcessResult<*>, AuthFlow, Context, (Either<Throwable, ProcessResult<*>>) -> Unit) -> () -> Unit {
    override fun invoke(input: ProcessResult<*>, flow: AuthFlow, context: Context, callback: (Either<Throwable, ProcessResult<*>>) -> Unit): () -> Unit {
        val d = CompositeDisposable()

        d addOrDispose inJ(input, flow, context) { inner ->
            if (!d.isDisposed()) {
                // inK receives failures too. Given a Left it may return a Right, and withSuccess
                // is then applied to that failed upstream Either.
                val wrapped: Either<Throwable, Either<Throwable, Any?>> = try {
                    val results: Either<Throwable, Any?> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    Right(inK(flow, results))
                } catch (e: Throwable) {
                    Left(e)
                }

                // A Left here is either an exception caught from inK or a Left that inK returned,
                // and both reach callback unchanged.
                val flattened: Either<Throwable, Any?> = when (wrapped) {
                    is Left -> wrapped
                    is Right -> wrapped.value
                }

                // Put the mapped value back into the upstream success.
                callback(when (flattened) {
                    is Left -> flattened
                    is Right -> inner.withSuccess(flattened.value)
                })
            }
        }

        return d
    }
}
