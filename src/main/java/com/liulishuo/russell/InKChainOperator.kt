/*
 * Chains inJ with inK. inJ runs with the given input, flow and context, and inK rewrites each
 * outcome it reports before callback sees it. invoke returns a CompositeDisposable that holds
 * inJ's cancel function, and outcomes that arrive after it is disposed are ignored.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class InKChainOperator(
        private val inJ: (ProcessResult<*>, AuthFlow, Context, (Either<Throwable, ProcessResult<*>>) -> Unit) -> () -> Unit,
        private val inK: (AuthFlow, Either<Throwable, Any?>) -> Either<Throwable, Any?>) : (ProcessResult<*>, AuthFlow, Context, (Either<Throwable, ProcessResult<*>>) -> Unit) -> () -> Unit {
    override fun invoke(input: ProcessResult<*>, flow: AuthFlow, context: Context, callback: (Either<Throwable, ProcessResult<*>>) -> Unit): () -> Unit {
        val d = CompositeDisposable()

        d addOrDispose inJ(input, flow, context) { inner ->
            if (!d.isDisposed()) {
                // For example, if inJ reports Right with result 3 and inK returns Right(4),
                // callback gets inner.withSuccess(4). If inK throws, callback gets Left of that
                // exception.
                val wrapped: Either<Throwable, Either<Throwable, Any?>> = try {
                    val results: Either<Throwable, Any?> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    Right(inK(flow, results))
                } catch (e: Throwable) {
                    Left(e)
                }

                // Removes the extra Either layer so that a Left returned by inK is passed on as
                // the failure.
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
