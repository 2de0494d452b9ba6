/*
 * Wraps a Passage and maps each result it later reports through mapper before calling back. The
 * canceller from next is held in a new CompositeDisposable, and that disposable is returned.
 * Disposing it stops next and also causes any result that arrives afterwards to be ignored.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class IocDisposableStep(
    private val next: Passage,
    private val mapper: (flow: AuthFlow, result: Any?) -> Any?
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
                        val extracted = when (inner) {
                            is Right -> Right(inner.value.result)
                            is Left -> inner
                        }
                        // Catching mapper's exception here and throwing it again lets the outer
                        // runCatching turn it into a Left. Failures coming from next are not
                        // mapped.
                        val mapped = Either.runCatching {
                            when (extracted) {
                                is Right -> Right(mapper.invoke(flow, extracted.value))
                                is Left -> extracted
                            }
                        }
                        when (mapped) {
                            is Left -> throw mapped.value
                            is Right -> mapped.value
                        }
                    }
                    // Here the two Either layers are flattened, a thrown exception staying a Left.
                    val flattened = when (attempt) {
                        is Left -> attempt
                        is Right -> attempt.value
                    }
                    // For example, a result of "a" mapped to "b" reaches callback as
                    // inner.withSuccess("b").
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
