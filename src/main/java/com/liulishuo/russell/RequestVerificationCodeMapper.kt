/*
 * Runs the injected step `inJ` and reshapes each result it reports before passing it to `p4`. On
 * success, the result must be a `Pair` whose second element is a
 * `RequestVerificationCode.Challenge`. Any failure, thrown or reported, reaches `p4` as a `Left`.
 * The returned composite is the cancel handle and also silences late callbacks.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class RequestVerificationCodeMapper(
  private val inJ: (Success<*>, User<*>, Context, (Either<Throwable, Success<*>>) -> Unit) -> () -> Unit
) : (Success<*>, User<*>, Context, (Either<*, *>) -> Unit) -> () -> Unit {
  override fun invoke(
    p1: Success<*>,
    p2: User<*>,
    p3: Context,
    p4: (Either<*, *>) -> Unit
  ): () -> Unit {
    val composite = CompositeDisposable()
    // The callback does nothing once the composite is disposed, so nothing reaches `p4` after
    // cancellation.
    composite.addOrDispose(inJ(p1, p2, p3) { inner ->
      if (!composite.isDisposed()) {
        val outcome: Either<*, *> = try {
          val results: Either<*, *> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          val checked: Either<*, *> = try {
            Right(when (results) {
              is Right -> {
                // A value that is not a `Pair`, or a second element that is not a `Challenge`,
                // throws here. The catch below turns that into `Left`, so the exception never
                // escapes the callback.
                val (first, second) = results.value as Pair<*, *>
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
        val flattened: Either<*, *> = when (outcome) {
          is Left -> outcome
          is Right -> outcome.value as Either<*, *>
        }
        // Only a success is rewrapped. For example, inner `Right` carrying (code, challenge)
        // yields `withResult(inner, (code, challenge))`, while an upstream `Left` passes through
        // unchanged.
        p4(when (flattened) {
          is Left -> flattened
          is Right -> withResult(inner, flattened.value)
        })
      }
    })
    return composite
  }
}
