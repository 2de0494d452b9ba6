/*
 * Wraps an inner step so that its outcome, success or failure, passes through a transform that can
 * use the AuthFlow before it reaches the caller. Results that arrive after the returned
 * CompositeDisposable is disposed are dropped. On success the inner ProcessorSuccess is kept and
 * only its result is swapped through replaceResult. A failure returned by the transform, or an
 * exception thrown from it, becomes the reported Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ScopedDisposableStep<I: Any, T: Any, O: Any> internal constructor(
    private val innerStep: (ProcessorSuccess<I>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<T>>) -> Unit) -> () -> Unit,
    private val transform: (AuthFlow, Either<Throwable, T>) -> Either<Throwable, O>
) : (ProcessorSuccess<I>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<O>>) -> Unit) -> () -> Unit {
    override operator fun invoke(
        p1: ProcessorSuccess<I>,
        p2: AuthFlow,
        p3: Context,
        p4: (Either<Throwable, ProcessorSuccess<O>>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        val delegateDisposable = innerStep(p1, p2, p3) { inner ->
            if (!disposable.isDisposed()) {
                // anything thrown by the transform is reported as a failure
                val transformed: Either<Throwable, Either<Throwable, O>> = try {
                    // The transform sees a bare Either of the inner result rather than the
                    // ProcessorSuccess wrapper, so it can also turn an inner failure into a
                    // success.
                    val unwrapped: Either<Throwable, T> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    Right(transform(p2, unwrapped))
                } catch (e: Throwable) {
                    Left(e)
                }
                // Merges the thrown-exception layer and the transform's own Left into a single
                // failure.
                val flattened: Either<Throwable, O> = when (transformed) {
                    is Left -> transformed
                    is Right -> transformed.value
                }
                val output: Either<Throwable, ProcessorSuccess<O>> = when (flattened) {
                    is Left -> flattened
                    is Right -> inner.replaceResult(flattened.value)
                }
                p4(output)
            }
        }
        // The inner step's disposable is registered in the composite that is handed back, so
        // callers hold one handle.
        return disposable.apply {
            addOrDispose(delegateDisposable)
        }
    }
}
