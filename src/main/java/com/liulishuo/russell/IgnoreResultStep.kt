/*
 * Runs transform on the current result before the next Passage starts. It then hands next a
 * success whose result is replaced by transform's value, and returns next's canceller.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right

internal class IgnoreResultStep(
    private val next: Passage,
    private val transform: (flow: AuthFlow, result: Any?) -> Any?
) : Passage {
    override fun invoke(
        success: ProcessorSuccess,
        flow: AuthFlow,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess>) -> Unit
    ): () -> Unit {
        // Gives the failure path a return value of the Passage's canceller type.
        val ensureSingleCallback: (Either<Throwable, ProcessorSuccess>) -> () -> Unit = {
            callback(it)
            NoOps.noOp
        }
        val outcome = when (val attempt = Either.runCatching { transform.invoke(flow, success.result) }) {
            is Right -> attempt
            is Left -> Left(ProcessorException.wrapWithDescriptors(attempt.value, success.descriptors))
        }
        // On failure next is never invoked. The callback fires at once and NoOps.noOp is returned
        // as the canceller.
        return when (outcome) {
            is Left -> ensureSingleCallback(Left(outcome.value))
            is Right -> next.invoke(success.withResult(outcome.value), flow, context, callback)
        }
    }
}
