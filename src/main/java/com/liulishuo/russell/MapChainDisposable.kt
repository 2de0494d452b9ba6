/*
 * Chains inK after the asynchronous step inJ. inK sees the whole outcome, a success value or a
 * failure, and returns a new Either. Callbacks after disposal are dropped, and the composite is
 * returned as the cancel handle.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

private class MapChainDisposable(private val inJ: Step, private val inK: StepK) : Step {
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
          // A throw from inK, or a return value that is not an Either and so fails the cast, ends
          // up as Left.
          Right(inK(p2, result) as Either<Throwable, Any?>)
        } catch (e1: Throwable) {
          Left(e1)
        }
        val f1: Either<Throwable, Any?> = when (wrapped) {
          is Left -> wrapped
          is Right -> wrapped.value
        }
        p4(when (f1) {
          is Left -> f1
          is Right -> inner.replaceResult(f1.value)
        })
      }
    })
    return c1
  }
}
