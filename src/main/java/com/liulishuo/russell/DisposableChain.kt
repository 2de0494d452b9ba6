/*
 * Runs the inner step inJ, sends its success value through ioc, and reports the merged outcome to
 * callback. The value it returns is a CompositeDisposable that also holds inJ's canceller, so one
 * call cancels both.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import kotlin.jvm.functions.Function4

class DisposableChain(
    internal val inJ: Function4<ProcessorSuccess, AuthFlow, Context, (Either<Throwable, ProcessorSuccess>) -> Unit, () -> Unit>,
    internal val ioc: (AuthFlow, Any?) -> Any?
) : Function4<ProcessorSuccess, AuthFlow, Context, (Either<Throwable, Any?>) -> Unit, () -> Unit> {

    override fun invoke(
        success: ProcessorSuccess,
        flow: AuthFlow,
        context: Context,
        callback: (Either<Throwable, Any?>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        // inJ's returned canceller is added here, so disposing the returned composite also reaches
        // inJ.
        disposable.addOrDispose(
            inJ(success, flow, context) { inputE: Either<Throwable, ProcessorSuccess> ->
                // Results arriving after disposal are dropped
                if (!disposable.isDisposed()) {
                    // safeInvoke wraps the Either built from inputE and ioc, and flatMap { it }
                    // merges the two levels into one Either. withSuccess then combines the value
                    // with inputE before callback sees a single result.
                    safeInvoke {
                        inputE
                            .map { it.result }
                            .map { ioc(flow, it) }
                    }
                        .flatMap { it }
                        .flatMap { inputE.withSuccess(it) }
                        .apply(callback)
                }
            }
        )
        // Returned as the canceller: once it is disposed, later results from inJ skip callback.
        return disposable
    }
}
