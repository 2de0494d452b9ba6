/*
 * Wraps the injected step `inJ`, checking that each successful result is a `Pair` whose second
 * element is a `RequestVerificationCode.Challenge`. A checked success is passed on through
 * `withResult` with the original inner value. Type mismatches and upstream errors reach `p4` as
 * `Left`. The composite returned to the caller cancels the inner work and stops later callbacks.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class VerificationCodeFlowMapper(
  private val inJ: (Success<*>, User<*>, Context, (Either<Success<*>>) -> Unit) -> () -> Unit
) : (Success<*>, User<*>, Context, (Either<*>) -> Unit) -> () -> Unit {
  override fun invoke(
    p1: Success<*>,
    p2: User<*>,
    p3: Context,
    p4: (Either<*>) -> Unit
  ): () -> Unit {
    val composite = CompositeDisposable()
    // Disposal is checked before any work, so a cancelled flow never calls `p4`.
    composite.addOrDispose(inJ(p1, p2, p3) { inner ->
      if (!composite.isDisposed()) {
        val outcome: Either<*> = try {
          val results: Either<*> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          val checked: Either<*> = try {
            Right(when (results) {
              is Right -> {
                val (first, second) = results.value as Pair<*, *>
                // Any non-`Challenge` second element throws `IllegalStateException` naming the
                // expected class. The catch converts it to `Left` rather than letting it leave the
                // callback.
                when (second) {
                  is RequestVerificationCode.Challenge -> Right(first to second)
                  else -> throw IllegalStateException("expecting ${RequestVerificationCode.Challenge::class.java.canonicalName}, got $second")
                }
              }
              is Left -> results
            })
          } catch (e: Throwable) {
            Left(e)
          }
          when (checked) {
            is Left -> throw checked.value as Throwable
            is Right -> Right(checked.value)
          }
        } catch (e: Throwable) {
          Left(e)
        }
        // Unwrap the nested Either before handing the value back.
        val flattened: Either<*> = when (outcome) {
          is Left -> outcome
          is Right -> outcome.value as Either<*>
        }
        // For example, an upstream `Left(e)` travels as `Right(Left(e))` through both stages. It
        // is flattened back to `Left(e)` and passed to `p4` unchanged.
        p4(when (flattened) {
          is Left -> flattened
          is Right -> withResult(inner, flattened.value)
        })
      }
    })
    return composite
  }
}
