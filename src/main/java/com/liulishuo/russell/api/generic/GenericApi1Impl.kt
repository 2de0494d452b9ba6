/*
 * Starts a flow through the given processor at most once per instance, using the inherited
 * AtomicBoolean as the guard, and hands its result either to a caller's callback or to onResult.
 * The cancel handle for the started flow goes into a shared CompositeDisposable, which cancel()
 * invokes. Both step1 overloads share that one flag, so after either has run, any later call does
 * nothing.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import java.util.concurrent.atomic.AtomicBoolean

open class GenericApi1Impl<A, R>(
    val context: AuthFlow,
    val processor: (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)
) : AtomicBoolean(),
    AuthFlow by context,
    GenericFlow<A>,
    ResultListener<R> {

    val disposable = CompositeDisposable()

    override fun cancel() {
        // The once-flag is not reset here, so step1 cannot start a new flow after cancel.
        disposable()
    }

    // Runs only once; the disposable keeps the cancel handle of the started flow.
    fun step1(input: A, android: Context, callback: (Either<Throwable, R>) -> Unit) {
        if (compareAndSet(false, true)) {
            disposable.addOrDispose(
                startFresh(processor, input, android) { either ->
                    callback(
                        when (either) {
                            is Right -> {
                                // Success is unwrapped from ProcessorSuccess to its result value,
                                // while a Left error passes through unchanged.
                                Right(either.value.result)
                            }
                            is Left -> either
                        }
                    )
                }
            )
        }
    }

    override fun step1(input: A, android: Context) {
        if (compareAndSet(false, true)) {
            disposable.addOrDispose(
                startFresh(processor, input, android) { either ->
                    onResult(
                        when (either) {
                            is Right -> {
                                Right(either.value.result)
                            }
                            is Left -> either
                        }
                    )
                }
            )
        }
    }

}
