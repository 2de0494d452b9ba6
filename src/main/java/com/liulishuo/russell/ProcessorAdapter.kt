package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * Turns any function value of this shape into a separate object that forwards every call to it.
 */
object ProcessorAdapter {
    fun <T, R> adapt(
            block: (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
    ): (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
        return object : (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
            override fun invoke(
                    p1: ProcessorSuccess<T>,
                    p2: AuthFlow,
                    p3: Context,
                    p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
            ): () -> Unit {
                // The cancel function returned by block is handed back unchanged.
                return block(p1, p2, p3, p4)
            }
        }
    }
}
