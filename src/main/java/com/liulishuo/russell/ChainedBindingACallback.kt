/*
 * Turns the inner J's result into the caller's result for ChainedBindingA: on success the
 * ProcessorSuccess.result is mapped by ioc and the mapped value is put back with withSuccess,
 * while a Left passes through unchanged.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ChainedBindingACallback(
    val disposable: CompositeDisposable,
    val success: ProcessorSuccess,
    val context: AuthFlow,
    val android: Context,
    val callback: (Either<Any?>) -> Unit,
    val outer: ChainedBindingA
) : (Either<Any?>) -> Unit {
    override fun invoke(inner: Either<Any?>) {
        // Once the composite from ChainedBindingA.invoke is disposed, late results are dropped and
        // callback is never called.
        if (!disposable.isDisposed()) {
            val flowContext = context
            val resultCallback = callback
            // Maps the processor result through ioc, then re-attaches it to the original success
            resultCallback(tryCatch {
                when (inner) {
                    is Right -> Right((inner.value as ProcessorSuccess).result)
                    is Left -> inner
                }.let { sa ->
                    tryCatch {
                        when (sa) {
                            is Right -> Right(outer.ioc(flowContext, sa.value))
                            is Left -> sa
                        }
                    }
                }.let {
                    // A Left from the inner tryCatch is rethrown so the outer tryCatch reports it.
                    when (it) {
                        is Left -> throw it.value as Throwable
                        is Right -> it.value
                    }
                }
            }.let {
                when (it) {
                    is Left -> it
                    is Right -> it.value as Either<Any?>
                }
            }.let {
                // This branch is only reached when inner was Right: for inner Right(ps) with
                // ps.result r and ioc(context, r) = x, the result is inner.withSuccess(x).
                when (it) {
                    is Left -> it
                    is Right -> inner.withSuccess(it.value)
                }
            })
        }
    }
}
