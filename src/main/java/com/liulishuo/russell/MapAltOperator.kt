/*
 * Runs the wrapped processor, then on success applies mapper to the result and passes the rebuilt
 * success to callback, while a processor failure reaches callback unchanged. A mapper exception is
 * reported as a Left. The returned CompositeDisposable holds the processor's cancel handle, and
 * outcomes arriving after disposal are dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class MapAltOperator<A, B, C>(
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
          // The unchecked cast does no runtime check, so a Left is passed along as the same object
          // with only its static type changed.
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
                  // For example, with result 3 and a doubling mapper, value is 6 and callback
                  // later receives inner.withSuccess(6).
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
              // Rethrowing hands the captured mapper exception to the outer catch, which wraps it
              // in a Left like any other failure.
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
