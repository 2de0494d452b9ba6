/*
 * Runs the wrapped processor and then feeds its whole outcome, success or failure, through mapper,
 * so mapper can turn a success into a failure or recover from one. The returned
 * CompositeDisposable holds the processor's cancel handle, and any upstream outcome that arrives
 * after it is disposed is dropped without calling callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class FlatMapOperator<A, B, C>(
  private val processor: (ProcessorSuccess<A>, ProcessorContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit,
  private val mapper: (ProcessorContext, Either<Throwable, B>) -> Either<Throwable, C>
) : (ProcessorSuccess<A>, ProcessorContext, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(
    input: ProcessorSuccess<A>,
    context: ProcessorContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<C>>) -> Unit
  ): (() -> Unit) {
    val disposable = CompositeDisposable()
    val upstream = processor(input, context, android) { inner ->
      if (!disposable.isDisposed()) {
        val outcome: Either<Throwable, C> = try {
          // Only the bare result goes to mapper; the rest of the success record is reattached
          // below through withSuccess, and an exception thrown by mapper becomes a Left instead of
          // escaping the upstream callback.
          mapper(
            context,
            when (inner) {
              is Right -> Right(inner.value.result)
              is Left -> inner as Either<Throwable, B>
            }
          )
        } catch (exception: Throwable) {
          Left(exception)
        }
        callback(
          when (outcome) {
            is Left ->
              outcome as Either<Throwable, ProcessorSuccess<C>>
            is Right ->
              inner.withSuccess(outcome.value)
          }
        )
      }
    }
    disposable.addOrDispose(upstream)
    return disposable
  }
}
