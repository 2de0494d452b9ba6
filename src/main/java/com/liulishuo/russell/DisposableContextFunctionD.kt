/*
 * Handles only non-null values. It starts inJ, strips a successful ProcessorSuccess down to its
 * result and lets inK transform the Either. The final Either is forwarded to callback unless the
 * returned composite has already been disposed. Unlike its nullable counterparts, every Right
 * carries a non-null B.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class DisposableContextFunctionD<A: Any, B: Any> internal constructor(
        private val inJ: (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> (() -> Unit),
        private val inK: (AuthFlow, Either<Throwable, B>) -> Either<Throwable, B>
) : (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, B>) -> Unit) -> (() -> Unit) {

    override fun invoke(result: ProcessorSuccess<A>, auth: AuthFlow, ctx: Context, callback: (Either<Throwable, B>) -> Unit): (() -> Unit) {
        // Built first so that a callback fired synchronously inside inJ can still query it.
        val disposable = CompositeDisposable()
        val disposableA = inJ(result, auth, ctx) { callbackResult ->
            if(!disposable.isDisposed()) {
                val f: Either<Throwable, B> = try {
                    val e: Either<Throwable, B> = when (callbackResult) {
                        is Right -> Right(callbackResult.value.result)
                        is Left -> callbackResult
                    }
                    // An exception here becomes Left(e), so callback always gets an Either rather
                    // than a throw.
                    inK(auth, e)
                } catch (e: Throwable) {
                    Left(e)
                }
                callback(
                        when (f) {
                            is Right -> f
                            is Left -> f
                        } as Either<Throwable, B>
                )
            }
        }
        // Ties inJ's disposer to the composite that is handed back to the caller.
        disposable.addOrDispose(disposableA)
        return disposable
    }
}
