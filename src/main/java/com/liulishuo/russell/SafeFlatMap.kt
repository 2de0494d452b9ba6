/*
 * Transforms the incoming result with inK, cast to A, and runs inJ on the transformed value. A
 * failure in inK is reported at once, without starting inJ.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.noOp

internal class SafeFlatMap<A, B>(
    private val inJ: Processor<A>,
    private val inK: (AuthFlow, A) -> B
) : Processor<B> {
    override fun invoke(result: ProcessorSuccess, flow: AuthFlow, ctx: Context, cb: (Either<Throwable, ProcessorSuccess>) -> Unit): () -> Unit {
        val g = cb
        val b: (Either<Throwable, ProcessorSuccess>) -> () -> Unit = { e -> g(e); noOp }
        return Try {
            // The value inK returns becomes inJ's input result, and inJ's disposer is what the
            // caller receives.
            inK(flow, result.result as A)
        }.fold({ t ->
            b(Left(ProcessorException.wrapWithDescriptors(t, result.descriptors)))
        }, { bb -> inJ(result.withResult(bb), flow, ctx, cb) })
    }
}
