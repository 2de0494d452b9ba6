package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Disposable bind operator that maintains monadic bind operation until this disposable is disposed.
 *
 * This operator won't wrap any exceptions from any function. Instead, it will pass all
 * errors/exceptions to the callback. That means, you need to deal with the
 * exception by yourself.
 */
class DisposableBindOperatorTwo(
        private val inJ: Operator<ProcessorSuccess, AuthFlow>,
        private val inK: (AuthFlow, Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : ((ProcessorSuccess, AuthFlow, Context, (Either<Throwable, Any?>) -> Unit) ->
() -> Unit) {

    /**
     * Returns the composite as the disposer; disposing it stops inK and the callback from running
     * afterwards.
     */
    override fun invoke(p1: ProcessorSuccess, p2: AuthFlow,
                        p3: Context, p4: (Either<Throwable, Any?>) -> Unit): () -> Unit {
        val self = this
        return run {
            return@run run {

                // Owns the inner disposable so one dispose call cancels inJ and silences later
                // callbacks.
                val c1 = CompositeDisposable()

                // add the disposable returned by inJ; its outcome is then mapped with inK
                c1.addOrDispose(self.inJ.invoke(p1, p2, p3) { inner ->
                    // return early if composite disposable is already disposed
                    if (c1.isDisposed()) {
                        // After disposal the outcome of inJ is dropped and p4 is never called.
                        return@invoke
                    } else {
                        // inK sees both outcomes: a success is narrowed to its result, a failure
                        // is passed through unchanged.
                        val f1: Either<Throwable, Any?> = try {
                            // no error wrapping here.
                            self.inK(p2, when (inner) {
                                is Right -> Right((inner.value as ProcessorSuccess).result)
                                is Left -> inner
                            })
                        } catch (e: Throwable) {
                            // Exceptions from inK reach the callback as a plain Left without
                            // descriptors.
                            Left(e)
                        }
                        // if f1 (the result on invoking inK) is Left, simply call callback.
                        val right = when (f1) {
                            is Left -> {
                                // A Left from inK is delivered as is and replaces the outcome of
                                // inJ.
                                return@invoke p4(f1)
                            }
                            is Right -> {
                                f1.value
                            }
                        }
                        // combine the current result and processor success.
                        p4(inner.withSuccess(right))
                    }
                })
                // Returned even if inJ already completed; a later dispose then has no effect on
                // delivered results.
                return@run c1
            }
        }
    }
}
