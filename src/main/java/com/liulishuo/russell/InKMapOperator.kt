/*
 * Maps the outcomes of the asynchronous step inJ through inK on their way to callback. invoke
 * starts inJ at once and returns the CompositeDisposable that holds inJ's cancel function.
 * Disposing it stops further outcomes from reaching callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class InKMapOperator(
        private val inJ: (ProcessResult<*>, AuthFlow, Context, (Either<Throwable, ProcessResult<*>>) -> Unit) -> () -> Unit,
        private val inK: (AuthFlow, Either<Throwable, Any?>) -> Either<Throwable, Any?>) : (ProcessResult<*>, AuthFlow, Context, (Either<Throwable, ProcessResult<*>>) -> Unit) -> () -> Unit {
    override fun invoke(input: ProcessResult<*>, flow: AuthFlow, context: Context, callback: (Either<Throwable, ProcessResult<*>>) -> Unit): () -> Unit {
        val d = CompositeDisposable()

        d addOrDispose inJ(input, flow, context) { inner ->
            if (!d.isDisposed()) {
                // A successful ProcessResult is reduced to its result before inK sees it. Any
                // exception from inK or from this unwrapping is caught as a Left.
                val wrapped: Either<Throwable, Either<Throwable, Any?>> = try {
                    val results: Either<Throwable, Any?> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    Right(inK(flow, results))
                } catch (e: Throwable) {
                    Left(e)
                }

                // For example, if inK returns Left(e), callback gets Left(e), while if it returns
                // Right(v), callback gets inner.withSuccess(v).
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
