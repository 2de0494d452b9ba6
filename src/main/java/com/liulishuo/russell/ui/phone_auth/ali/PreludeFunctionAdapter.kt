/*
 * Adapts a function with an AuthFlow receiver into a ProcessorStep by forwarding each argument
 * unchanged.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorStep
import com.liulishuo.russell.internal.Either

class PreludeFunctionAdapter<A, B>(
    private val its: AuthFlow.(A, Context, (Either<Throwable, B>) -> Unit) -> (() -> Unit)
) : ProcessorStep<A, B> {
    /**
     * p1 becomes the receiver of its, and the other arguments keep their order.
     */
    override fun invoke(
        p1: AuthFlow,
        p2: A,
        p3: Context,
        p4: (Either<Throwable, B>) -> Unit
    ): () -> Unit = its(p1, p2, p3, p4)
}
