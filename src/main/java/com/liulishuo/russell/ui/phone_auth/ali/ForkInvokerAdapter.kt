/*
 * Wraps a plain function of the processor-step shape as a ProcessorStep, passing flow, action,
 * context and result callback through unchanged and returning whatever () -> Unit the function
 * yields.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorStep
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either

class ForkInvokerAdapter(
    private val its: (AuthFlow, Any?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit
) : ProcessorStep {
    override fun invoke(
        it: AuthFlow,
        act: Any?,
        ctx: Context,
        notify: (Either<Throwable, RealName.Status>) -> Unit
    ): () -> Unit = its(it, act, ctx, notify)
}
