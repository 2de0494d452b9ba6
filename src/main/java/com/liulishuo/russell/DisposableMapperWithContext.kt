/*
 * Transforms an upstream processor's success value with ioc, which receives the flow but not the
 * Context; failures skip ioc.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class DisposableMapperWithContext<A, B>(
    private val inJ: Processor<A>,
    private val ioc: (AuthFlow, A) -> B
) : Processor<B> {
    override fun invoke(result: ProcessorSuccess, flow: AuthFlow, ctx: Context, cb: (Either<Throwable, ProcessorSuccess>) -> Unit): () -> Unit {
        val c = CompositeDisposable()
        // The upstream disposer is registered with c, and the isDisposed check drops any callback
        // that arrives after c, the returned handle, is disposed.
        c.addOrDispose(inJ(result, flow, ctx) { e1 ->
            if (!c.isDisposed()) {
                cb(Try {
                    e1.map { s -> s.result as A }.map { a1 -> ioc(flow, a1) }
                }.flatMap { n -> n }.flatMap { a2 -> e1.replaceResult(a2) })
            }
        })
        return c
    }
}
