package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * A step's work as a block: runs on the flow with the input, hands its result (a subtype of R) to
 * the callback once, and returns the function that cancels it. ProcessorStep.wrap makes a
 * ProcessorStep of it.
 */
interface StepBlock<T, out R> {
    operator fun invoke(
        flow: AuthFlow,
        input: T,
        android: Context,
        callback: (Either<Throwable, R>) -> Unit
    ): () -> Unit
}
