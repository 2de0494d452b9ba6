/*
 * Lets transform see and rewrite the whole outcome of the next Passage, failures included, rather
 * than only successful results. next gets the same success, flow and context. Its canceller is
 * kept in a CompositeDisposable that is returned, and disposing it also mutes the callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class MapResultStep(
    private val next: Passage,
    private val transform: (flow: AuthFlow, result: Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : Passage {
    override fun invoke(
        success: ProcessorSuccess,
        flow: AuthFlow,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        disposable.addOrDispose(
            next.invoke(success, flow, context) { inner ->
                if (!disposable.isDisposed()) {
                    val attempt = Either.runCatching {
                        // A Left from next is handed to transform as it is, so transform may turn
                        // a failure into a success or the reverse.
                        val extracted = when (inner) {
                            is Right -> Right(inner.value.result)
                            is Left -> inner
                        }
                        transform.invoke(flow, extracted)
                    }
                    // Collapse runCatching's layer: a throw from transform becomes a Left, and
                    // otherwise transform's own Either is used.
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
        )
        return disposable
    }
}
