/*
 * Applies mapper to the input's result first, then runs the wrapped processor on the mapped value,
 * and the processor's outcome goes straight to callback. If mapper throws, the processor is never
 * started and callback gets one wrapped Left at once.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ErrorMapOperator<A, B, C>(
  private val processor: (ProcessorSuccess<B>, ProcessorContext, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit,
  private val mapper: (ProcessorContext, A) -> B
) : (ProcessorSuccess<A>, ProcessorContext, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit {
  override fun invoke(
    input: ProcessorSuccess<A>,
    context: ProcessorContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<C>>) -> Unit
  ): () -> Unit {
    // Wraps callback so the failure branch returns a do-nothing disposable, matching the success
    // branch, which returns the processor's own handle.
    val failureCallback = VoidDiscardingCallback(callback)
    val mapped: Either<Throwable, B> = try {
      Right(mapper(context, input.result))
    } catch (throwable: Throwable) {
      Left(throwable)
    }
    return when (mapped) {
      is Right ->
        processor(input.withResult(mapped.value), context, android, callback)

      is Left ->
        // the failure is reported right away, nothing is left to dispose
        failureCallback(
          Left(
            wrapWithDescriptors(
              ProcessorException,
              mapped.value,
              input.descriptors
            )
          )
        )
    }
  }
}
