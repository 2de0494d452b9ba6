/*
 * Maps the success value of an upstream processor with ioc and passes failures through unchanged.
 * The returned cancel handle silences results that arrive after it is called.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class DisposableMapper<A, B>(
    private val inJ: Processor<A>,
    private val ioc: (AuthFlow, A) -> B
) : Processor<B> {
    override fun invoke(result: ProcessorSuccess, flow: AuthFlow, ctx: Context, cb: (Either<Throwable, ProcessorSuccess>) -> Unit): () -> Unit {
        val c = CompositeDisposable()
        c.addOrDispose(inJ(result, flow, ctx) { e1 ->
            if (!c.isDisposed()) {
                // Try catches exceptions thrown by ioc, and flatMap { n -> n } flattens the nested
                // Either into one.
                cb(Try {
                    e1.map { s -> s.result as A }.map { a1 -> ioc(flow, a1) }
                }.flatMap { n -> n }.flatMap { a2 -> e1.replaceResult(a2) })
            }
        })
        return c
    }
}
