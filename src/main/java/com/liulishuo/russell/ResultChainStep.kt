/*
 * Applies transform to success.result before delegating. next runs with the transformed result,
 * and its canceller is returned; a failing transform short-circuits the chain instead.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right

internal class ResultChainStep(
    private val next: Passage,
    private val transform: (flow: AuthFlow, result: Any?) -> Any?
) : Passage {
    override fun invoke(
        success: ProcessorSuccess,
        flow: AuthFlow,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess>) -> Unit
    ): () -> Unit {
        // Calls callback right away and returns NoOps.noOp, so the failure branch still yields a
        // canceller.
        val ensureSingleCallback: (Either<Throwable, ProcessorSuccess>) -> () -> Unit = {
            callback(it)
            NoOps.noOp
        }
        // Any exception is wrapped with success.descriptors before it is reported.
        val outcome = when (val attempt = Either.runCatching { transform.invoke(flow, success.result) }) {
            is Right -> attempt
            is Left -> Left(ProcessorException.wrapWithDescriptors(attempt.value, success.descriptors))
        }
        // A Left means next is skipped entirely, and callback is invoked exactly once here.
        return when (outcome) {
            is Left -> ensureSingleCallback(Left(outcome.value))
            is Right -> next.invoke(success.withResult(outcome.value), flow, context, callback)
        }
    }
}
