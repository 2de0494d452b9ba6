/*
 * Builds an AuthFlow extension that forks the flow and, inside the fork, replaces the RealName
 * step with one whose Right status is rewritten through rewriteStatus and the given transform
 * before being reported. Left results pass through untouched, and the second function argument is
 * ignored.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthScope
import com.liulishuo.russell.ProcessMapper
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

private class ForkTransform(
    private val transform: (RealName.Status) -> RealName.Status
) {
    operator fun invoke(): AuthFlow.((AuthScope.(AuthFlow) -> Unit) -> AuthFlow, () -> AuthFlow) -> AuthFlow =
        { fork, _ ->
            fork {
                // swap the RealName step for one whose successful status is rewritten
                val step = get(RealName)
                val its = ProcessMapper.mapError(step) { result: Either<Throwable, RealName.Status> ->
                    when (result) {
                        is Right -> Right(rewriteStatus(result.value) { transform(it) })
                        is Left -> result
                    }
                }
                // ForkInvokerAdapter turns the mapped function back into a ProcessorStep so
                // override accepts it.
                override(RealName, ForkInvokerAdapter(its))
            }
        }
}
