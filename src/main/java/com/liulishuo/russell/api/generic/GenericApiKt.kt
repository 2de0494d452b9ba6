/*
 * Turns step functions into api objects. createGenericApi1 wraps one step and reports its
 * unwrapped value through an optional callback. createGenericApi2 wraps a step whose success value
 * is itself a second step. That second step first reaches middleCallback through the inner
 * GenericApi1Impl, and the final R reaches callback.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either

fun <A, R> ((ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)).createGenericApi1(context: AuthFlow, callback: ((Either<Throwable, R>) -> Unit)?): GenericApi1Impl<A, R> {
  // The anonymous subclass only supplies onResult; running the step is left to GenericApi1Impl,
  // which receives the receiver function as this.
  return  object: GenericApi1Impl<A, R>(context, this) {
    override fun onResult(result: Either<Throwable, R>) {
      callback?.invoke(result)
    }
  }
}

/**
 * The same context is passed both as the chain's own context and as its superContext. The inner
 * api built by createGenericApi1 reports to middleCallback, not to callback.
 */
fun <A, B, R> ((ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<B>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>>) -> Unit) -> (() -> Unit)).createGenericApi2(
        context: AuthFlow,
        middleCallback: ((Either<Throwable, (ProcessorSuccess<B>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>) -> Unit)?,
        callback: ((Either<Throwable, R>) -> Unit)?): ChainedStep<A, B, R> =
    DefaultGenericApi2(this, callback, context, middleCallback, context, createGenericApi1(context, middleCallback)).also {
      // dispose only registers the chain's teardown with the shared disposable; it runs when the
      // api is cancelled.
      it.dispose()
    }
