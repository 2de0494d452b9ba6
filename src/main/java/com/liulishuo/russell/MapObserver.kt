/*
 * Receives each upstream outcome for a CallbackChain, passes it as an Either to the parent's inK
 * and forwards the mapped result to the stored callback. inK sees failures as well as successes,
 * so it can recover from an upstream error or turn a success into one. Delivery stops once the
 * shared CompositeDisposable is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class MapObserver<A, B, C>(
    private val thisDisposable: CompositeDisposable,
    private val successInlined: ProcessorSuccess<A>,
    private val contextInlined: AuthFlow,
    private val androidInlined: Context,
    private val callbackInlined: (Either<Throwable, ProcessorSuccess<C>>) -> Unit,
    private val parent: CallbackChain<A, B, C>
) : (Either<Throwable, ProcessorSuccess<B>>) -> Unit {

    override fun invoke(inner: Either<Throwable, ProcessorSuccess<B>>) {
        // Results that arrive after disposal are dropped without calling inK or the callback.
        if (!thisDisposable.isDisposed()) {
            val mapped: Either<Throwable, Either<Throwable, C>> = try {
                // parent.inK is read on every delivery rather than stored when the observer is
                // created.
                val mapper = parent.inK
                val results: Either<Throwable, B> = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                // A Left from upstream also goes through mapper, so mapper decides whether an
                // error continues or is replaced.
                Right(mapper(contextInlined, results))
            } catch (err: Throwable) {
                Left(err)
            }
            // A throwing mapper and a mapper that returns Left both end up as a plain Left here.
            val flattened: Either<Throwable, C> = when (mapped) {
                is Left -> mapped
                is Right -> mapped.value
            }
            // On success the new value is placed into inner with withSuccess.
            callbackInlined(
                when (flattened) {
                    is Left -> flattened
                    is Right -> inner.withSuccess(flattened.value)
                }
            )
        }
    }
}
