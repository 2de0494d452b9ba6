/*
 * Runs an upstream step through inJ, passes its outcome, either the success's result or the
 * failure, into inK, and reports the final Either to callback. The returned handle holds inJ's
 * cancel function. Once it reports itself disposed, a late callback from inJ is ignored. An error
 * thrown by inK becomes a Left, a Left returned by inK stops the chain, and a Right value goes to
 * pin together with inner.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ChainedResult<C : AuthFlow>(
    private val inJ: (ProcessorSuccess<*>, C, Context, (Either<ProcessorSuccess<*>>) -> Unit) -> () -> Unit,
    private val inK: (C, Either<*>) -> Either<*>
) {

    operator fun invoke(
        success: ProcessorSuccess<*>,
        context: C,
        androidContext: Context,
        callback: (Either<*>) -> Unit
    ): () -> Unit {

        // Owns inJ's handle, and the callback below also reads it, so cancelling the returned
        // value both stops inJ and silences its result.
        val subDisposable = CompositeDisposable()

        subDisposable += inJ(success, context, androidContext) { inner: Either<ProcessorSuccess<*>> ->

            if (!subDisposable.isDisposed()) {

                // Example: inner is Right with result 5 and inK returns Right(6), so attempt is
                // Right(Right(6)), flattened is Right(6), and result is pin(inner, 6).
                val attempt: Either<*> = try {

                    // inK always sees a bare result on success, not the ProcessorSuccess wrapper,
                    // while a failure reaches it unchanged.
                    val sideEffect: Either<*> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }

                    Right(inK(context, sideEffect))
                } catch (e: Throwable) {
                    Left(e)
                }

                // unwrap the Either returned by inK; a thrown error stays as it is
                val flattened: Either<*> = when (attempt) {
                    is Left -> attempt
                    is Right -> attempt.value as Either<*>
                }

                val result: Either<*> = when (flattened) {
                    is Left -> flattened
                    is Right -> pin(inner, flattened.value)
                }

                // Runs at most once for each inJ callback, and never after disposal.
                callback(result)
            }
        }

        return subDisposable
    }
}
