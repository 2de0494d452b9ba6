/*
 * Chains the step inJ with ioc: ioc is called with the flow and the result of the success that inJ
 * reports. Errors from inJ and exceptions from ioc both reach the callback as Left. A success is
 * rebuilt from inJ's answer with replaceResult. The disposable returned here owns inJ's canceller
 * and silences the callback once disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ChainBindIoc(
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
    // The inner callback reads this, so it must exist before inJ is started.
    val disposable = CompositeDisposable()
    disposable.addOrDispose(
      inJ(
        success,
        context,
        android
      ) { inner ->
        if (!disposable.isDisposed()) {
          // An exception from ioc escapes inner.map and is caught below. Without the try it would
          // be thrown into whatever thread inJ reports on.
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
          // For a Right, the value ioc produced is merged back into the original inner through
          // replaceResult.
          callback(
            when (flattened) {
              is Left -> flattened
              is Right -> replaceResult(inner, flattened.value)
            }
          )
        }
      }
    )
    // Disposing this both cancels inJ and stops a later answer from reaching callback.
    return disposable
  }
}
