/*
 * Runs the inner step inJ and passes the result it reports through ioc along with the flow. The
 * callback gets either the failure or the new value joined back to inJ's success. The returned
 * disposable cancels the step: once it is disposed, a late answer from inJ is dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ChainBindFold(
  private val inJ: (ProcessorSuccess, AuthFlow, Context, (Either<Throwable, ProcessorSuccess>) -> Unit) -> () -> Unit,
  private val ioc: (AuthFlow, Any?) -> Any?
) :
  (ProcessorSuccess, AuthFlow, Context, (Either<Throwable, Any>) -> Unit) -> () -> Unit {
  override fun invoke(
    success: ProcessorSuccess,
    context: AuthFlow,
    android: Context,
    callback: (Either<Throwable, Any>) -> Unit
  ): () -> Unit {
    // This is created before inJ runs so the callback closure can check it; inJ's own canceller is
    // handed to it through addOrDispose.
    val disposable = CompositeDisposable()
    disposable.addOrDispose(
      inJ(
        success,
        context,
        android
      ) { inner ->
        if (!disposable.isDisposed()) {
          // There are two layers here: the outer Left holds an exception thrown while mapping, and
          // the inner Either is inJ's outcome with its result replaced by ioc(context, result).
          val mapped: Either<Throwable, Either<Throwable, Any?>> = try {
            Right(inner.map { it.result }.map { x ->
              ioc(
                context,
                x
              )
            })
          } catch (e: Throwable) {
            Left(e)
          }
          // a failure thrown by ioc ends up on the left like any upstream failure
          val flattened: Either<Throwable, Any?> = when (mapped) {
            is Left -> mapped
            is Right -> mapped.value
          }
          // On success the value from ioc is combined with inner through replaceResult rather than
          // sent alone, so the callback still receives a result tied to inJ's success.
          callback(
            when (flattened) {
              is Left -> flattened
              is Right -> replaceResult(inner, flattened.value)
            }
          )
        }
      })
    // Calling this before inJ answers makes the isDisposed check fail, so the callback is never
    // invoked.
    return disposable
  }

}
