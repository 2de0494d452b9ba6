/*
 * Applies the plain function ioc to the success value of the asynchronous step inJ and hands the
 * outcome to callback. Unlike the inK operators, ioc never sees failures: a Left from inJ passes
 * through untouched. invoke returns a CompositeDisposable holding inJ's cancel function, and
 * outcomes that arrive once it is disposed are dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class IocMapOperator(
        private val inJ: (ProcessResult<*>, AuthFlow, Context, (Either<Throwable, ProcessResult<*>>) -> Unit) -> () -> Unit,
        private val ioc: (AuthFlow, Any?) -> Any?) : (ProcessResult<*>, AuthFlow, Context, (Either<Throwable, ProcessResult<*>>) -> Unit) -> () -> Unit {
    override fun invoke(input: ProcessResult<*>, flow: AuthFlow, context: Context, callback: (Either<Throwable, ProcessResult<*>>) -> Unit): () -> Unit {
        val d = CompositeDisposable()

        d addOrDispose inJ(input, flow, context) { inner ->
            if (!d.isDisposed()) {
                val wrapped: Either<Throwable, Either<Throwable, Any?>> = try {
                    val results: Either<Throwable, Any?> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    // An exception from ioc is caught here and then rethrown below, so the outer
                    // catch turns it into a Left.
                    val mapped: Either<Throwable, Either<Throwable, Any?>> = try {
                        Right(when (results) {
                            is Right -> Right(ioc(flow, results.value))
                            is Left -> results
                        })
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    when (mapped) {
                        is Left -> throw mapped.value
                        is Right -> Right(mapped.value)
                    }
                } catch (e: Throwable) {
                    Left(e)
                }

                // For example, if ioc maps result 3 to 4, callback gets inner.withSuccess(4). An
                // upstream Left(e) skips ioc and reaches callback as Left(e).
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
