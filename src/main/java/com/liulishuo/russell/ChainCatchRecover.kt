/*
 * Runs inK on the incoming result before moving on to the next step inJ. If inK throws, the
 * exception is wrapped with the success's descriptors and reported at once, and inJ is never
 * started. Otherwise inJ runs on a copy of success that carries inK's value, and inJ's canceller
 * is returned.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp

internal class ChainCatchRecover<T>(
  private val inJ:
  (ProcessorSuccess, AuthFlow, Context, (Either<Throwable, Any>) -> Unit) -> () -> Unit,
  private val inK:
  (AuthFlow, Any?) -> T) :
  (ProcessorSuccess, AuthFlow, Context, (Either<Throwable, Any>) -> Unit) -> () -> Unit {
  override fun invoke(success: ProcessorSuccess, context: AuthFlow, android: Context, callback: (Either<Throwable, Any>) -> Unit): () -> Unit {
    // This reports synchronously and returns noOp, since nothing is left running to cancel.
    val b: (Either<Throwable, Any>) -> () -> Unit = {
      callback(it)
      noOp
    }
    val either = try {
      Right(inK(context, success.result))
    } catch (e: Throwable) {
      val wrapped = ProcessorException.wrapWithDescriptors(e, success.descriptors)
      Left(wrapped)
    }.fold(
      { b(Left(it)) },
      { inJ(success.withResult(it), context, android, callback) }
    )
    return either
  }
}
