/*
 * Builds step lambdas that take AuthFlow as receiver. fromThunk makes one that always fails, and
 * fromBlock only gives a lambda its expected type.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps

object ProcessorFactory {
    fun <T, R> fromThunk(e: () -> Throwable): AuthFlow.(T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit {
        // The thunk runs on every invocation, and the callback fires synchronously, before the
        // no-op cancel function is returned.
        return { _, _, callback ->
            callback(Left(e()))
            NoOps.noOp
        }
    }

    fun <T, R> fromBlock(block: AuthFlow.(T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit): AuthFlow.(T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit {
        return block
    }
}
