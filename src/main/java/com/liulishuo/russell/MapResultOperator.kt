/*
 * Runs the wrapped processor and, when it succeeds, maps only its result with mapper, keeping the
 * rest of the success record through withSuccess. Upstream failures pass through untouched, and a
 * throwing mapper yields a Left rather than an exception in the upstream callback. Disposing the
 * returned CompositeDisposable also releases the processor's handle and silences later outcomes.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class MapResultOperator<A, B, C>(
  private val processor: (ProcessorSuccess<A>, ProcessorContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit,
  private val mapper: (ProcessorContext, B) -> C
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
          // A failure is only recast, not inspected or rewrapped, so callback sees the processor's
          // own Throwable.
          val results: Either<Throwable, B> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner as Either<Throwable, B>
          }
          // a failing mapper is captured here and rethrown below
          val mapped: Either<Throwable, Either<Throwable, C>> = try {
            Right(
              when (results) {
                is Right -> {
                  val result = results.value
                  // With result "a" and a mapper that appends "b", value becomes "ab" and the
                  // success sent to callback carries "ab".
                  val value = mapper(context, result)
                  Right(value)
                }

                is Left -> {
                  results as Either<Throwable, C>
                }
              }
            )
          } catch (throwable: Throwable) {
            Left(throwable)
          }
          when (mapped) {
            is Left -> {
              // Throwing here lets the outer catch build the Left, so a mapper failure and any
              // other failure in this block are reported the same way.
              throw mapped.value
            }

            is Right -> {
              mapped.value
            }
          }
        } catch (throwable: Throwable) {
          Left(throwable)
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
