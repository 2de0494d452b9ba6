/*
 * Runs two asynchronous steps in sequence behind one CompositeDisposable. The first step's success
 * is fed into the second step, whose disposable then takes the first's place in the composite,
 * while a failure from the first step goes straight to the final callback. The returned composite
 * is the only handle for both steps, and once it is disposed, the first step's outcome is dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class DisposableChainStep2<I: Any, NT: Any, O: Any>(
    private val firstStep: (ProcessorSuccess<I>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<NT>>) -> Unit) -> () -> Unit,
    private val nextStep: (ProcessorSuccess<NT>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<O>>) -> Unit) -> () -> Unit
) : (ProcessorSuccess<I>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<O>>) -> Unit) -> () -> Unit {
    override operator fun invoke(
        p1: ProcessorSuccess<I>,
        p2: AuthFlow,
        p3: Context,
        p4: (Either<Throwable, ProcessorSuccess<O>>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        val firstDisposable = firstStep(p1, p2, p3) { step1 ->
            when (step1) {
                is Left -> {
                    // A failure that arrives after disposal is dropped instead of being reported.
                    if (!disposable.isDisposed()) {
                        p4(Left(step1.value))
                    }
                }
                is Right -> {
                    val value = step1.value
                    // EMPTY marks a composite that has already been disposed
                    if (disposable.disposables != CompositeDisposable.EMPTY) {
                        // The list is checked once without the lock and then read again under it
                        // before the second step's disposable replaces it.
                        synchronized(disposable) {
                            val current = disposable.disposables
                            if (current != CompositeDisposable.EMPTY) {
                                @Suppress("UNCHECKED_CAST")
                                current as List<() -> Unit>
                                // This replaces the first step's entry, because the first step has
                                // already delivered its result and only the second step remains to
                                // be disposed.
                                disposable.disposables = listOf(nextStep(value, p2, p3, p4))
                            }
                        }
                    }
                }
            }
        }
        disposable.addOrDispose(firstDisposable)
        return disposable
    }
}
