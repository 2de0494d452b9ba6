/*
 * Extends the inJ step with a plain transformation: ioc maps a successful T to R, and the new
 * value is attached to the upstream success through withResult. Failures from inJ and exceptions
 * from ioc both reach the callback as Left, and nothing is delivered once the returned
 * CompositeDisposable is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

@PublishedApi
@Suppress("UNCHECKED_CAST")
internal class IocChain<T, R>(
  private val inJ: (Success<T>, AuthFlow, Context, (Either<Throwable, Success<T>>) -> Unit) -> (() -> Unit),
  private val ioc: (AuthFlow, T) -> R
) : (Success<T>, AuthFlow, Context, (Either<Throwable, Success<R>>) -> Unit) -> () -> Unit {

  override fun invoke(
    success: Success<T>,
    context: AuthFlow,
    android: Context,
    callback: (Either<Throwable, Success<R>>) -> Unit
  ): () -> Unit {
    val cd = CompositeDisposable()

    val j = inJ(success, context, android, { inner ->
      if (!cd.isDisposed()) {
        // An upstream Left skips ioc and passes through the nested Either unchanged.
        val eitherValue: Either<Throwable, Either<Throwable, R>> = try {
          val results: Either<Throwable, T> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner as Either<Throwable, T>
          }

          val transformed: Either<Throwable, Either<Throwable, R>> = try {
            Right(
              when (results) {
                is Right -> Right(ioc(context, results.value))
                is Left -> results as Either<Throwable, R>
              }
            )
          } catch (t: Throwable) {
            Left(t)
          }

          // An ioc exception becomes Left(t) above, is rethrown here and caught again below, so it
          // ends as the outer Left(t).
          when (transformed) {
            is Left -> throw transformed.value
            is Right -> Right(transformed.value)
          }
        } catch (t: Throwable) {
          Left(t)
        }

        // Unwrap the nested result, then attach the new value to the original one.
        val flattened: Either<Throwable, R> = when (eitherValue) {
          is Left -> eitherValue as Either<Throwable, R>
          is Right -> eitherValue.value
        }

        // This Right branch runs only when inner was Right: an upstream Left becomes Right(Left)
        // above and flattens to Left here.
        val either: Either<Throwable, Success<R>> = when (flattened) {
          is Left -> flattened as Either<Throwable, Success<R>>
          is Right -> withResult(inner, flattened.value)
        }

        callback(either)
      }
    })

    // j is registered after inJ returns, so a callback fired synchronously inside inJ still sees
    // cd undisposed.
    cd.addOrDispose(j)

    return cd
  }
}
