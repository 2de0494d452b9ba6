/*
 * Maps a step's result synchronously with inK and then either forwards it or reports an error. If
 * inK returns normally, the mapped value goes on to the next step inJ. If inK throws, the error
 * goes straight to the callback. On success the caller gets whatever disposer inJ returns. On
 * failure it gets the no-op disposer, because no further work was started.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right

class ResultMappingOperator<A, B> internal constructor(
        private val inJ: (ProcessorSuccess<B?>, AuthFlow, Context, (Any?) -> Unit) -> (() -> Unit),
        private val inK: (AuthFlow, A?) -> B?
) : (ProcessorSuccess<A>, AuthFlow, Context, (Any?) -> Unit) -> (() -> Unit) {

    // Passes the value to the callback and hands back a no-op disposer.
    private fun invokeCallback(g: (Any?) -> Unit) = fun (right: Any?): (() -> Unit) {
        g(right)
        return NoOps.noOp
    }

    override fun invoke(
            result: ProcessorSuccess<A>,
            auth: AuthFlow,
            ctx: Context,
            callback: (Any?) -> Unit
    ): (() -> Unit) {
        val f: Either<Throwable, B?> = try {
            Right(inK(auth, result.result))
        } catch (e: Throwable) {
            // The exception is wrapped with the incoming result's descriptors. A throw from inJ is
            // outside this try and propagates to the caller.
            Left(
                    ProcessorException.wrapWithDescriptors(
                            cause = e,
                            descriptors = result.descriptors
                    )
            )
        }
        return when (f) {
            is Right -> inJ(
                    result.withResult(f.value),
                    auth,
                    ctx,
                    callback
            )
            is Left -> invokeCallback(callback)(
                    Left(
                            f.value
                    )
            )
        }

    }
}
