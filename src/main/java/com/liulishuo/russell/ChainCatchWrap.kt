/*
 * Applies inK to the current result and then hands off to inJ. An exception from inK is wrapped
 * with the success's descriptors and sent straight to the callback. A normal value replaces the
 * result through withResult before inJ runs, and inJ's canceller becomes the return value.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp

internal class ChainCatchWrap<T>(
  private val inJ:
  (ProcessorSuccess, AuthFlow, Context, (Either<Throwable, Any>) -> Unit) -> () -> Unit,
  private val inK:
  (AuthFlow, Any?) -> T) :
  (ProcessorSuccess, AuthFlow, Context, (Either<Throwable, Any>) -> Unit) -> () -> Unit {
  override fun invoke(success: ProcessorSuccess, context: AuthFlow, android: Context, callback: (Either<Throwable, Any>) -> Unit): () -> Unit {
    // Callback is invoked right away; noOp stands in for a canceller because the chain stops here.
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
