/*
 * Wraps inJ so that each call creates a CompositeDisposable, passes inJ a VerifyResultCallback
 * bound to it, puts the handle inJ returns into it, and returns it as the caller's cancel
 * function.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import kotlin.jvm.functions.Function4

class DisposableInvoker(private val inJ: Function4<Envelope<in Any?>, DubbingDraftStore, Context, (Any?) -> Unit, () -> Unit>) : Function4<Envelope<in Any?>, DubbingDraftStore, Context, (Any?) -> Unit, () -> Unit> {
    override fun invoke(p1: Envelope<in Any?>, p2: DubbingDraftStore, p3: Context, p4: (Any?) -> Unit): () -> Unit {
        val d = CompositeDisposable()
        d.addOrDispose(inJ(p1, p2, p3, VerifyResultCallback(d, p1, p2, p3, p4, this)))
        return d
    }
}
