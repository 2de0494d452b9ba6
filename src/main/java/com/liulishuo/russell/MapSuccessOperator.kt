/*
 * Chains mapper after the wrapped processor: on a successful upstream outcome, the result is
 * mapped and put back into that outcome through withSuccess before callback runs. Failures from
 * the processor go to callback as they are, and exceptions from mapper are caught and sent as a
 * Left. The returned CompositeDisposable owns the processor's handle and stops delivery once
 * disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class MapSuccessOperator<A, B, C>(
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
          // The cast leaves an upstream Left unchanged at runtime and only retypes it so both
          // branches share one type.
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
                  // Given result 10 and a mapper returning its string form, value is "10" and
                  // callback gets the success rebuilt with "10".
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
              // The captured mapper exception is thrown again so the outer catch turns it into the
              // Left sent to callback.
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
