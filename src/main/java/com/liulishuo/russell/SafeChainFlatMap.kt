/*
 * Runs inK on the raw, untyped incoming result and hands its output to inJ; a throw from inK ends
 * the chain before inJ runs.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.noOp

internal class SafeChainFlatMap<C>(
    private val inJ: Processor<C>,
    private val inK: (AuthFlow, Any?) -> Any?
) : Processor<ProcessorSuccess> {
    override fun invoke(result: ProcessorSuccess, flow: AuthFlow, ctx: Context, cb: (Either<Throwable, ProcessorSuccess>) -> Unit): () -> Unit {
        val g = cb
        // On failure, cb gets the exception wrapped with the incoming descriptors, and the
        // returned handle is noOp.
        val b: (Either<Throwable, ProcessorSuccess>) -> () -> Unit = { e -> g(e); noOp }
        return Try {
            inK(flow, result.result)
        }.fold({ t ->
            b(Left(ProcessorException.wrapWithDescriptors(t, result.descriptors)))
        }, { bb -> inJ(result.withResult(bb), flow, ctx, cb) })
    }
}
