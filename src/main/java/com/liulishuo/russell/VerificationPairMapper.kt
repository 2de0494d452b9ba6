/*
 * Adapts inJ so that it reports Either<Throwable, Any?> results. Each invoke creates a
 * CompositeDisposable d and passes inJ a VerificationPairCallback bound to d and the same
 * arguments. It then adds inJ's handle to d and returns d.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import kotlin.jvm.functions.Function4

class VerificationPairMapper(private val inJ: Function4<Envelope<RequestVerificationCode>, DubbingDraftStore, Context, (Either<Throwable, Envelope<out RequestVerificationCode.Challenge.SmsChallenge>>) -> Unit, () -> Unit>) : Function4<Envelope<RequestVerificationCode>, DubbingDraftStore, Context, (Either<Throwable, Any?>) -> Unit, () -> Unit> {
    override fun invoke(p1: Envelope<RequestVerificationCode>, p2: DubbingDraftStore, p3: Context, p4: (Either<Throwable, Any?>) -> Unit): () -> Unit {
        // d is created before inJ runs, so the callback can check it even if inJ replies
        // synchronously.
        val d = CompositeDisposable()
        d.addOrDispose(inJ(p1, p2, p3, VerificationPairCallback(d, p1, p2, p3, p4, this)))
        return d
    }
}
