/*
 * Runs the first stage of a chained generic flow and passes its follow-up stage on to a callback
 * chain. step1 starts the processor held by previous at most once. It reports the unwrapped result
 * to previous, then attaches that result, bound to this flow by inject, as the output that execute
 * later runs with a B input through enqueue. Cancellation and the disposable are shared with
 * previous, and AuthFlow members come from context.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

open class ChainedStep<A, B, R>
internal constructor(
        private val context: AuthFlow,
        val previous: GenericApi1Impl<A, (ProcessorSuccess<B>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit>
)
    : CallbackChain<B, R>()
        , GenericApi2<A, B>
        , AuthFlow by context
        , ResultListener<R>
        , Cancellable {

    // Shared with previous, so anything registered here is disposed together with the earlier
    // step.
    override val disposable: CompositeDisposable
        get() = previous.disposable

    override fun step1(input: A, android: Context) {
        // Only a call for which previous.compareAndSet(false, true) succeeds starts the processor;
        // any later step1 call does nothing.
        if (previous.compareAndSet(false, true)) {
            val step = previous.processor
            val ret: () -> Unit =
                    with(previous) {
                        step.startFresh(
                                input,
                                android
                        ) { r1 ->
                            // Unwrap the processor result, report it to the previous step,
                            // then offer the next stage bound to this flow.
                            val output: Either<Throwable, (ProcessorSuccess<B>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit> =
                                    when (r1) {
                                        is Right -> Right(r1.value.result)
                                        is Left -> r1
                                    }
                            this@ChainedStep.previous.onResult(output)
                            this@ChainedStep.attachOutput(
                                    when (output) {
                                        is Right -> Right(this@ChainedStep.inject(output.value))
                                        is Left -> output
                                    }
                            )
                        }
                    }
            // Registers the function returned by startFresh with the shared disposable.
            previous.disposable.addOrDispose(ret)
        }
    }

    override fun execute(input: B, android: Context) {
        this.enqueue(input, android, this::onResult)
    }

    override fun cancel() {
        previous.cancel()
    }

}
