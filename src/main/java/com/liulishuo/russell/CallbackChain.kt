/*
 * Runs the inJ step and, when it reports back, builds an R with inK, passing the Left payload on
 * failure or null on success, and delivers it as Right. An exception thrown by inK reaches the
 * callback as Left instead.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

@PublishedApi
@Suppress("UNCHECKED_CAST")
internal class CallbackChain<T, R>(
  private val inJ: (Success<T>, AuthFlow, Context, (Either<Success<T>>) -> Unit) -> (() -> Unit),
  private val inK: (AuthFlow, Throwable?) -> R
) : (Success<T>, AuthFlow, Context, (Either<R>) -> Unit) -> () -> Unit {

  override fun invoke(
    success: Success<T>,
    context: AuthFlow,
    android: Context,
    callback: (Either<R>) -> Unit
  ): () -> Unit {
    val cd = CompositeDisposable()

    // The callback is ignored once cd is disposed, so a cancelled chain never delivers a result.
    val j = inJ(success, context, android, { inner ->
      if (!cd.isDisposed()) {
        val eitherValue: Either<R> = when (inner) {
          is Left -> try {
            Right(inK(context, inner.value))
          } catch (t: Throwable) {
            Left(t)
          }
          is Right -> try {
            // The upstream Success value is dropped here; inK only learns that no error occurred.
            Right(inK(context, null))
          } catch (t: Throwable) {
            Left(t)
          }
        }

        val either: Either<R> = eitherValue.let {
          if (it is Left) {
            Left(it.value)
          } else {
            it as Right
            Right(it.value)
          }
        }

        callback(either)
      }
    })

    cd.addOrDispose(j)

    // Returning cd lets the caller cancel both the inJ step and any later delivery.
    return cd
  }

}
