/*
 * Reacts when the pipeline of a GenericChainApi1 finishes. The raw Either is first reported back
 * to the pipeline. Then, mapped, it becomes the chain's output, so later callers can feed a D
 * value and receive an R.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

// Passes the pipeline's result on and, on success, turns the produced step into the next output of the chain.
private class GenericChainApi1Listener<A, B, C, D, R>(private val outer: GenericChainApi1<A, B, C, D, R>) : Function1 <Either<Throwable, (ProcessorSuccess<D>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>, Unit> {
  override fun invoke(it: Either<Throwable, (ProcessorSuccess<D>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>) {
    // The pipeline is notified first, so its own result handling runs before attachOutput is
    // called.
    outer.pipeline.onResult(it)
    // map leaves a Left untouched, so a failure reaches attachOutput as the same throwable. A
    // Right step becomes a function of input, android and callback.
    outer.attachOutput(it.map { step ->
      { input: D, android: Context, callback: (Either<Throwable, R>) -> Unit ->
        with(outer) {
          // Runs inside with(outer), so startFresh uses outer's delegation to its AuthFlow
          // context. For example, a Right holding a ProcessorSuccess whose result is r becomes
          // Right(r), while a Left is passed through as is.
          step.startFresh(input, android) { result ->
            callback(when(result) {
              is Right -> Right(result.value.result)
              is Left -> result
            })
          }
        }
      }
    })
  }
}
