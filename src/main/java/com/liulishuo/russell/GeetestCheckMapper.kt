/*
 * Adapts inJ so that it reports Either<Throwable, Any?> results. Each invoke creates a
 * CompositeDisposable d and passes inJ a GeetestCheckCallback bound to d and the same arguments.
 * It then adds inJ's returned handle to d and returns d.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import kotlin.jvm.functions.Function4

class GeetestCheckMapper(private val inJ: Function4<Envelope<RequestVerificationCode>, DubbingDraftStore, Context, (Either<Throwable, Envelope<out Pair<RequestVerificationCode, RequestVerificationCode.Challenge>>>) -> Unit, () -> Unit>) : Function4<Envelope<RequestVerificationCode>, DubbingDraftStore, Context, (Either<Throwable, Any?>) -> Unit, () -> Unit> {
    override fun invoke(p1: Envelope<RequestVerificationCode>, p2: DubbingDraftStore, p3: Context, p4: (Either<Throwable, Any?>) -> Unit): () -> Unit {
        // d is created before inJ is called, so the callback can already check it if inJ answers
        // synchronously.
        val d = CompositeDisposable()
        d.addOrDispose(inJ(p1, p2, p3, GeetestCheckCallback(d, p1, p2, p3, p4, this)))
        return d
    }
}
