/*
 * Runs the step next and, once it reports back, applies mapper to the result it produced before
 * handing an Either to callback. Failures from next pass through unchanged, and an exception
 * thrown by mapper becomes a Left. All the mapping happens inside next's callback, so it runs
 * whenever next reports. The returned CompositeDisposable lets a caller stop a late result from
 * reaching callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class DisposableChainStep(
    private val next: (ProcessorSuccess, AuthFlow, Context, (Either<Throwable, ProcessorSuccess>) -> Unit) -> () -> Unit,
    private val mapper: (AuthFlow, Any?) -> Any?
) : (ProcessorSuccess, AuthFlow, Context, (Either<Throwable, ProcessorSuccess>) -> Unit) -> () -> Unit {

    override operator fun invoke(
        success: ProcessorSuccess,
        context: AuthFlow,
        android: Context,
        callback: (Either<Throwable, ProcessorSuccess>) -> Unit
    ): () -> Unit {
        // Created before next is called because the callback below checks it.
        val disposable = CompositeDisposable()

        disposable.addOrDispose(next(success, context, android) { inner ->
            if (!disposable.isDisposed()) {
                // any exception thrown by the mapper ends up as a failure
                val outcome: Either<Throwable, Either<Throwable, Any?>> = try {
                    // Example: a Right whose result is 3 gives Right(3), while a Left(x) from next
                    // stays Left(x).
                    val results: Either<Throwable, Any?> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    val mapped: Either<Throwable, Either<Throwable, Any?>> = try {
                        Right(when (results) {
                            is Right -> Right(mapper(context, results.value))
                            is Left -> results
                        })
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    // A mapper exception caught just above is rethrown here, so the outer catch
                    // turns it into Left(e).
                    when (mapped) {
                        is Left -> throw mapped.value
                        is Right -> Right(mapped.value)
                    }
                } catch (e: Throwable) {
                    Left(e)
                }
                val flattened: Either<Throwable, Any?> = when (outcome) {
                    is Left -> outcome
                    is Right -> outcome.value
                }
                // If mapper returns 4, this passes inner.withSuccess(4); if mapper throws e,
                // callback gets Left(e) without the descriptors added.
                callback(when (flattened) {
                    is Left -> flattened
                    is Right -> inner.withSuccess(flattened.value)
                })
            }
        })

        return disposable
    }

}
