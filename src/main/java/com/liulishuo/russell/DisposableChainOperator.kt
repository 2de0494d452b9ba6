/*
 * Runs inJ on the flow and passes every upstream outcome, success or failure, through inK before
 * it reaches the downstream callback. Because inK receives an Either, it can recover from an error
 * or turn a success into one. The returned CompositeDisposable holds inJ's disposable, and its
 * disposed state decides whether later results are still delivered.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class DisposableChainOperator<A, B, C>(
    private val inJ: (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit,
    private val inK: (AuthFlow, Either<Throwable, B>) -> Either<Throwable, C>
) : (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit {

    override fun invoke(
        flow: ProcessorSuccess<A>,
        context: AuthFlow,
        android: Context,
        callback: (Either<Throwable, ProcessorSuccess<C>>) -> Unit
    ): () -> Unit {
        val thisDisposable = CompositeDisposable()
        val upstreamCallback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit = { inner ->
            if (!thisDisposable.isDisposed()) {
                val mapped: Either<Throwable, Either<Throwable, C>> = try {
                    val results: Either<Throwable, B> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    // A Left from upstream is passed to inK as well, so an upstream error can be
                    // mapped into a success.
                    Right(inK(context, results))
                } catch (err: Throwable) {
                    Left(err)
                }
                // A throwing inK and a Left returned by inK both end up as the same kind of Left
                // for the callback.
                val flattened: Either<Throwable, C> = when (mapped) {
                    is Left -> mapped
                    is Right -> mapped.value
                }
                callback(
                    when (flattened) {
                        is Left -> flattened
                        is Right -> inner.withSuccess(flattened.value)
                    }
                )
            }
        }

        // inJ may call upstreamCallback before it returns; the composite is not disposed yet at
        // that point, so that result is still delivered.
        thisDisposable.add(inJ(flow, context, android, upstreamCallback))
        return thisDisposable
    }
}
