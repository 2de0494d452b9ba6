/*
 * Feeds the success that inJ reports through ioc, using the current flow, and reports the outcome
 * through one callback. A failure from inJ and an exception thrown by ioc both end up as Left, and
 * success is rebuilt from inJ's answer with replaceResult. Cancelling happens through the returned
 * disposable, which also blocks the callback after disposal.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ChainBindTransform(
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
    // This must be declared before inJ is called so the callback closure below can capture it.
    val disposable = CompositeDisposable()
    disposable.addOrDispose(
      inJ(success, context, android) { inner ->
        if (!disposable.isDisposed()) {
          val mapped: Either<Throwable, Either<Throwable, Any?>> = try {
            // Here it is the result taken from inJ's ProcessorSuccess. It may be null, which
            // matches ioc's Any? parameter.
            Right(inner.map { it.result }.map {
              ioc(
                context,
                it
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
          // A successful value is not passed on alone; replaceResult joins it with the inner
          // success first.
          callback(
            when (flattened) {
              is Left -> flattened
              is Right -> replaceResult(inner, flattened.value)
            }
          )
        }
      }
    )
    return disposable
  }

}
