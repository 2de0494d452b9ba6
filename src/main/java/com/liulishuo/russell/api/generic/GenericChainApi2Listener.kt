/*
 * Reacts when the nested GenericChainApi1 of a GenericChainApi2 yields its result. The raw Either
 * is handed back to that inner chain. The same Either, mapped, becomes this chain's output, so a
 * caller can later feed an E and get an R.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

// Passes the pipeline's result on and, on success, turns the produced step into the next output of the chain.
private class GenericChainApi2Listener<A, B, C, D, E, R>(private val outer: GenericChainApi2<A, B, C, D, E, R>) : Function1 <Either<Throwable, (ProcessorSuccess<E>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>, Unit> {
  override fun invoke(it: Either<Throwable, (ProcessorSuccess<E>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>) {
    // The inner chain's onResult is called before attachOutput, so its own listeners see the step
    // first.
    outer.pipeline.onResult(it)
    // A Left passes through map unchanged, and the same throwable reaches attachOutput. A Right
    // step is wrapped as a function of input, android and callback.
    outer.attachOutput(it.map { step ->
      { input: E, android: Context, callback: (Either<Throwable, R>) -> Unit ->
        with(outer) {
          // startFresh runs with outer as the receiver, so it uses outer's context. A Right
          // holding a ProcessorSuccess with result r becomes Right(r); a Left is forwarded as is.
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
