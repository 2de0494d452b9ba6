/*
 * Transforms whatever the inJ step reports with inK. inK receives an Either<T> that may hold a
 * failure and answers with an Either<R>. A Right answer is joined to the upstream success by
 * withResult. A Left answer, or an exception inK throws, is sent to the callback as Left, and
 * disposal of the returned CompositeDisposable stops delivery.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

@PublishedApi
@Suppress("UNCHECKED_CAST")
internal class MappedChainB<T, R>(
  private val inJ: (Success<T>, AuthFlow, Context, (Either<Success<T>>) -> Unit) -> (() -> Unit),
  private val inK: (AuthFlow, Either<T>) -> Either<R>
) : (Success<T>, AuthFlow, Context, (Either<Success<R>>) -> Unit) -> () -> Unit {

  override fun invoke(
    success: Success<T>,
    context: AuthFlow,
    android: Context,
    callback: (Either<Success<R>>) -> Unit
  ): () -> Unit {
    val cd = CompositeDisposable()

    val j = inJ(success, context, android, { inner ->
      if (!cd.isDisposed()) {
        // inK runs for both Right and Left inner values, so it can recover from an upstream
        // failure.
        val eitherValue: Either<Either<R>> = try {
          val results: Either<T> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner as Either<T>
          }
          Right(inK(context, results))
        } catch (t: Throwable) {
          Left(t)
        }

        // Unwrap the nested result, then attach the new value to the original one.
        val flattened: Either<R> = when (eitherValue) {
          is Left -> eitherValue as Either<R>
          is Right -> eitherValue.value
        }

        // After recovery, withResult may get a Left inner: inner Left(e) with inK returning
        // Right(r) yields withResult(Left(e), r).
        val either: Either<Success<R>> = when (flattened) {
          is Left -> flattened as Either<Success<R>>
          is Right -> withResult(inner, flattened.value)
        }

        callback(either)
      }
    })

    cd.addOrDispose(j)

    return cd
  }

}
