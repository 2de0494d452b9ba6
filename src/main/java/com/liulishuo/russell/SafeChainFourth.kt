/*
 * Maps success.result through inK, then calls inJ with the updated success, the same flow, context
 * and callback, and returns inJ's canceller. A Left from inK's step stops the chain: callback gets
 * it synchronously and a no-op canceller comes back.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import kotlin.jvm.functions.Function4

class SafeChainFourth(
    internal val inJ: Function4<ProcessorSuccess, AuthFlow, Context, (Either<Any?>) -> Unit, () -> Unit>,
    internal val inK: (AuthFlow, Any?) -> Any?
) : Function4<ProcessorSuccess, AuthFlow, Context, (Either<Any?>) -> Unit, () -> Unit> {

    override fun invoke(
        success: ProcessorSuccess,
        flow: AuthFlow,
        context: Context,
        callback: (Either<Any?>) -> Unit
    ): () -> Unit {
        // Used only for the Left branch: it delivers the failure, then returns NoOps.noOp as the
        // canceller.
        val wrapped = { inputE: Either<Any?> ->
            callback(inputE)
            NoOps.noOp
        }

        val either = safeInvoke { inK(flow, success.result) }

        // inK runs before inJ, and only a Right reaches inJ. Other fields of success stay as they
        // are in the copy, and a Left carries success.descriptors after wrapping.
        return either
            .mapLeft { ProcessorException.wrapWithDescriptors(it, success.descriptors) }
            .map { success.copy(result = it) }
                .map { inJ(it, flow, context, callback) }
            .fold(ifLeft = { wrapped(Left(it)) },
                ifRight = { it })
    }
}
