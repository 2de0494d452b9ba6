/*
 * Runs the asynchronous step inJ and passes each of its outcomes through inK before handing it to
 * the caller's callback. The cancel function inJ returns is given to a CompositeDisposable through
 * addOrDispose, and invoke returns that disposable. Once it is disposed, later outcomes are
 * dropped without calling callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class InKBindOperator(
        private val inJ: (ProcessResult<*>, AuthFlow, Context, (Either<Throwable, ProcessResult<*>>) -> Unit) -> () -> Unit,
        private val inK: (AuthFlow, Either<Throwable, Any?>) -> Either<Throwable, Any?>) : (ProcessResult<*>, AuthFlow, Context, (Either<Throwable, ProcessResult<*>>) -> Unit) -> () -> Unit {
    override fun invoke(input: ProcessResult<*>, flow: AuthFlow, context: Context, callback: (Either<Throwable, ProcessResult<*>>) -> Unit): () -> Unit {
        val d = CompositeDisposable()

        d addOrDispose inJ(input, flow, context) { inner ->
            if (!d.isDisposed()) {
                // Successes reach inK as their result and failures reach it as they are. Anything
                // inK throws becomes a Left rather than escaping the callback.
                val wrapped: Either<Throwable, Either<Throwable, Any?>> = try {
                    val results: Either<Throwable, Any?> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    Right(inK(flow, results))
                } catch (e: Throwable) {
                    Left(e)
                }

                // A thrown error and a Left returned by inK both end up as the delivered failure.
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
