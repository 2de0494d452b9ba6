/*
 * Applies inK to the incoming result and then runs inJ on inK's output, so inJ starts only if inK
 * succeeds.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.noOp

internal class SafeBind<A>(
    private val inJ: Processor<A>,
    private val inK: (AuthFlow, A) -> Any?
) : Processor<Any?> {
    override fun invoke(result1: ProcessorSuccess, flow: AuthFlow, ctx: Context, cb: (Either<Throwable, ProcessorSuccess>) -> Unit): () -> Unit {
        val g = cb
        // The error path calls cb synchronously and returns noOp, because no asynchronous work was
        // started that could be cancelled.
        val b: (Either<Throwable, ProcessorSuccess>) -> () -> Unit = { e -> g(e); noOp }
        // A throw from inK reaches cb wrapped with the incoming descriptors; otherwise the caller
        // gets inJ's own disposer.
        return Try { inK(flow, result1.result as A) }.fold({ t ->
            b(Left(ProcessorException.wrapWithDescriptors(t, result1.descriptors)))
        }, { aa -> inJ(result1.withResult(aa), flow, ctx, cb) })
    }
}
