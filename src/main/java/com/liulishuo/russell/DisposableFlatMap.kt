/*
 * Runs the upstream processor, then feeds its whole outcome, failure included, to inK and reports
 * inK's value in place of the upstream result.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class DisposableFlatMap<A, B>(
    private val inJ: Processor<A>,
    private val inK: (AuthFlow, Either<Throwable, A>) -> Either<Throwable, B>
) : Processor<B> {
    override fun invoke(result: ProcessorSuccess, flow: AuthFlow, ctx: Context, cb: (Either<Throwable, ProcessorSuccess>) -> Unit): () -> Unit {
        val c = CompositeDisposable()
        c.addOrDispose(inJ(result, flow, ctx) { e1 ->
            if (!c.isDisposed()) {
                // Results that arrive after the returned composite is disposed are dropped, and
                // any exception thrown by inK is caught by Try and flattened into the reported
                // Either.
                cb(Try {
                    inK(flow, e1.map { s -> s.result as A })
                }.flatMap { n -> n }.flatMap { a1 -> e1.replaceResult(a1) })
            }
        })
        return c
    }
}
