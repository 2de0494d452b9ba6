/*
 * Passes each result of the injected step `inJ` to `p4` after checking that it is a `Pair` ending
 * in a `RequestVerificationCode.Challenge`. Successes are rebuilt with `withResult` against the
 * inner value. Exceptions, including failed casts, become `Left`. Disposing the returned composite
 * cancels the inner work and suppresses any later callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class VerificationDisposableMapper(
  private val inJ: (Success<*>, User<*>, Context, (Either<Success<*>>) -> Unit) -> () -> Unit
) : (Success<*>, User<*>, Context, (Either<*>) -> Unit) -> () -> Unit {
  override fun invoke(
    p1: Success<*>,
    p2: User<*>,
    p3: Context,
    p4: (Either<*>) -> Unit
  ): () -> Unit {
    val composite = CompositeDisposable()
    // Once the composite is disposed, late results are ignored and `p4` is never called.
    composite.addOrDispose(inJ(p1, p2, p3) { inner ->
      if (!composite.isDisposed()) {
        val outcome: Either<*> = try {
          val results: Either<*> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          // The nesting keeps upstream errors and conversion errors apart. A success becomes
          // `Right(Right(pair))`, and an upstream `Left(e)` becomes `Right(Left(e))`.
          val checked: Either<*> = try {
            Right(when (results) {
              is Right -> {
                val (first, second) = results.value as Pair<*, *>
                // A wrong second element fails here with `IllegalStateException`, later seen by
                // `p4` as `Left`.
                if (second !is RequestVerificationCode.Challenge) {
                  throw IllegalStateException("expecting ${RequestVerificationCode.Challenge::class.java.canonicalName}, got $second")
                }
                Right(first to second)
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
        // `withResult` is reached only when `inner` was a success, since an upstream `Left`
        // flattens back to a `Left`.
        p4(when (flattened) {
          is Left -> flattened
          is Right -> withResult(inner, flattened.value)
        })
      }
    })
    return composite
  }
}
