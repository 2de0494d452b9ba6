/*
 * Adds one more stage after a ChainedStep. step1 and cancel pass straight to previous, while
 * execute runs the stage that previous has pending with a B input. That result goes to
 * previous.onResult and, on success, is bound to this flow by inject and attached as the output
 * for the next C stage.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal open class WrappedStep<A, B, C, R> internal constructor(
        private val context: AuthFlow,
        val previous: ChainedStep<A, B, (ProcessorSuccess<C>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit>
) : CallbackChain<C, R>()
        , GenericFlow<A>
        , GenericApi3<A, B, C>
        , AuthFlow by context
        , ResultListener<R>
{
    override val disposable: CompositeDisposable
        get() = previous.disposable

    // A Left result is passed to attachOutput unchanged, so the failure reaches the next stage as
    // well.
    override fun execute(input: B, android: Context) {
        previous.enqueue(input, android) { result ->
            previous.onResult(result)
            // Bind the next stage to this flow before passing it on.
            attachOutput(
                    when (result) {
                        is Right -> Right(inject(result.value))
                        is Left -> result
                    }
            )
        }
    }

    override fun cancel() {
        previous.cancel()
    }

    override fun step1(input: A, android: Context) {
        previous.step1(input, android)
    }
}
