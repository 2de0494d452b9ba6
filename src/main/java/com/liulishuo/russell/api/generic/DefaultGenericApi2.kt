/*
 * DefaultGenericApi2 is a ChainedStep whose final value goes to an optional callback. The
 * superclass receives superContext and a GenericApi1Impl that runs the first step. The stepFn,
 * context and middleCallback values are only stored here; onResult is the only member defined in
 * this class.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either

class DefaultGenericApi2<A, B, R>(
        private val stepFn: (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<B>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>>) -> Unit) -> (() -> Unit),
        private val callback: ((Either<Throwable, R>) -> Unit)?,
        private val context: AuthFlow,
        private val middleCallback: ((Either<Throwable, (ProcessorSuccess<B>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>) -> Unit)?,
        superContext: AuthFlow,
        impl: GenericApi1Impl<A, (ProcessorSuccess<B>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>) : ChainedStep<A, B, R>(superContext, impl) {
  /**
   * Passes the result on unchanged. When callback is null, the result is dropped and nothing else
   * happens.
   */
  override fun onResult(result: Either<Throwable, R>) {
    callback?.invoke(result)
  }

}
