package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Maps the current result with inK before starting inJ; when inK throws, inJ never starts and the
 * error goes straight to callback.
 */
internal class OnErrorResumeOperator<A, B, C>(
  private val inJ: (ProcessorSuccess<B>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit,
  private val inK: (AuthFlow, A) -> B
) : (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit {

  override fun invoke(
    flow: ProcessorSuccess<A>,
    context: AuthFlow,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<C>>) -> Unit
  ): () -> Unit {
    val continuation = OnErrorResumeContinuation(callback)
    val mapped: Either<Throwable, B> = try {
      Right(inK(context, flow.result))
    } catch (err: Throwable) {
      Left(err)
    }
    val wrapped: Either<Throwable, B> = when (mapped) {
      is Right -> mapped
      is Left -> Left(ProcessorException.wrapWithDescriptors(mapped.value, flow.descriptors))
    }
    return when (wrapped) {
      is Left -> continuation(Left(wrapped.value))
      is Right -> inJ(flow.withResult(wrapped.value), context, android, callback)
    }
  }
}
