/*
 * Passes the result an inner step reports through the owning DisposableChainOperator's transform,
 * then on to the outer callback. Nothing is forwarded once the shared CompositeDisposable has been
 * disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class DisposableChainOperatorCallback(
    private val disposable: CompositeDisposable,
    private val success: ProcessorSuccess,
    private val flow: AuthFlow,
    private val android: Context,
    private val callback: (Either<Throwable, ProcessorSuccess>) -> Unit,
    private val owner: DisposableChainOperator
) : (Either<Throwable, ProcessorSuccess>) -> Unit {

    override fun invoke(inner: Either<Throwable, ProcessorSuccess>) {
        // Results that arrive after disposal are dropped, so the outer callback is not called.
        if (!disposable.isDisposed()) {
            val attempt = Either.runCatching {
                val extracted = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                // A success is reduced to its bare result before transform sees it, while a Left
                // is handed over as it came.
                owner.transform.invoke(flow, extracted)
            }
            // A Right attempt holds transform's own Either, so the two layers collapse into one. A
            // remaining Right is then rebuilt through inner.withSuccess.
            val flattened = when (attempt) {
                is Left -> attempt
                is Right -> attempt.value
            }
            callback.invoke(
                when (flattened) {
                    is Left -> flattened
                    is Right -> inner.withSuccess(flattened.value)
                }
            )
        }
    }
}
