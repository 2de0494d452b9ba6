/*
 * Receives each upstream outcome for SwitchMapOperator, applies the parent's ioc to a successful
 * result and forwards the outcome to the stored callback. Upstream errors go through without
 * calling ioc, and any exception thrown by ioc is turned into a Left. The shared
 * CompositeDisposable controls delivery, so nothing reaches the callback after it is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class SwitchMapObserver<A, B, C>(
  private val thisDisposable: CompositeDisposable,
  private val successInlined: ProcessorSuccess<A>,
  private val contextInlined: AuthFlow,
  private val androidInlined: Context,
  private val callbackInlined: (Either<Throwable, ProcessorSuccess<C>>) -> Unit,
  private val parent: SwitchMapOperator<A, B, C>
) : (Either<Throwable, ProcessorSuccess<B>>) -> Unit {

  override fun invoke(inner: Either<Throwable, ProcessorSuccess<B>>) {
    // The composite is the one SwitchMapOperator returned, so disposing that value silences this
    // observer.
    if (!thisDisposable.isDisposed()) {
      val mapped: Either<Throwable, Either<Throwable, C>> = try {
        val results: Either<Throwable, B> = when (inner) {
          is Right -> Right(inner.value.result)
          is Left -> inner
        }
        val applied: Either<Throwable, Either<Throwable, C>> = try {
          // ioc runs only for a Right; an upstream Left is kept unchanged.
          val next: Either<Throwable, C> = when (results) {
            is Right -> Right(parent.ioc(contextInlined, results.value))
            is Left -> results
          }
          Right(next)
        } catch (err: Throwable) {
          Left(err)
        }
        // a failure of the mapper is rethrown and turned into Left by the outer catch
        when (applied) {
          is Left -> throw applied.value
          is Right -> Right(applied.value)
        }
      } catch (err: Throwable) {
        Left(err)
      }
      // For example, ioc returning c gives Right(c), while ioc throwing an exception gives Left of
      // that exception.
      val flattened: Either<Throwable, C> = when (mapped) {
        is Left -> mapped
        is Right -> mapped.value
      }
      // On success, withSuccess keeps the rest of inner and puts in the new value.
      callbackInlined(
        when (flattened) {
          is Left -> flattened
          is Right -> inner.withSuccess(flattened.value)
        }
      )
    }
  }

}
