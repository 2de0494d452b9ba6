/*
 * Chains the transform ioc after the asynchronous step inJ, and ioc only sees the value of a
 * success. Failures from inJ pass through unchanged, and an exception from ioc becomes a failure.
 * The composite holding inJ's handle is returned, and callbacks arriving after disposal are
 * dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

private class IocChainDisposable(private val inJ: Step, private val ioc: StepK) : Step {
  override fun invoke(p1: ProcessorSuccess, p2: AuthFlow, p3: Context,
                      p4: StepCb): Cancel {
    val c1 = CompositeDisposable()
    c1.addOrDispose(inJ(p1, p2, p3) { inner ->
      if (!c1.isDisposed()) {
        val wrapped: Either<Throwable, Either<Throwable, Any?>> = try {
          val result: Either<Throwable, Any?> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          // An exception thrown by ioc is caught here as Left, rethrown below and caught by the
          // outer try, so it still ends as Left.
          val mapped: Either<Throwable, Either<Throwable, Any?>> = try {
            Right(when (result) {
              is Right -> Right(ioc(p2, result.value))
              is Left -> result
            })
          } catch (e1: Throwable) {
            Left(e1)
          }
          when (mapped) {
            is Left -> throw mapped.value
            is Right -> Right(mapped.value)
          }
        } catch (e1: Throwable) {
          Left(e1)
        }
        val f1: Either<Throwable, Any?> = when (wrapped) {
          is Left -> wrapped
          is Right -> wrapped.value
        }
        // Example: inner is Right with result 5 and ioc returns "x", so f1 is Right("x") and p4
        // receives inner.replaceResult("x").
        p4(when (f1) {
          is Left -> f1
          is Right -> inner.replaceResult(f1.value)
        })
      }
    })
    return c1
  }
}
