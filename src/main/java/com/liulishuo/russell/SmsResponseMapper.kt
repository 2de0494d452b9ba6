/*
 * Adapts inJ so that it reports Either<Throwable, Any?> results. Each invoke creates a
 * CompositeDisposable d and gives inJ an SmsResponseCallback bound to d and the same arguments. It
 * then adds inJ's returned handle to d and returns d.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import kotlin.jvm.functions.Function4

class SmsResponseMapper(private val inJ: Function4<Envelope<RequestVerificationCode>, DubbingDraftStore, Context, (Either<Throwable, Envelope<out Pair<RequestVerificationCode, RequestVerificationCode.Challenge.SmsChallenge>>>) -> Unit, () -> Unit>) : Function4<Envelope<RequestVerificationCode>, DubbingDraftStore, Context, (Either<Throwable, Any?>) -> Unit, () -> Unit> {
    override fun invoke(p1: Envelope<RequestVerificationCode>, p2: DubbingDraftStore, p3: Context, p4: (Either<Throwable, Any?>) -> Unit): () -> Unit {
        // d is created first so the callback can check whether it is disposed, even during a
        // synchronous reply from inJ.
        val d = CompositeDisposable()
        d.addOrDispose(inJ(p1, p2, p3, SmsResponseCallback(d, p1, p2, p3, p4, this)))
        return d
    }
}
