/*
 * A step function that takes the AuthFlow as an ordinary first argument; Factory.wrap turns a
 * StepBlock into a ProcessorStep by forwarding all four arguments to it.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

interface ProcessorStep<T, R> : (AuthFlow, T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit {
    companion object Factory {
        fun <T, R> wrap(g: StepBlock<T, out R>): ProcessorStep<T, R> {
            return object : ProcessorStep<T, R> {
                override fun invoke(
                        p1: AuthFlow,
                        p2: T,
                        p3: Context,
                        p4: (Either<Throwable, R>) -> Unit
                ): () -> Unit {
                    return g.invoke(p1, p2, p3, p4)
                }
            }
        }
    }
}
