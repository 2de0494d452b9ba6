/*
 * Adapts a CompletableEmitter to a no-argument function that completes the emitter when invoked.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import io.reactivex.CompletableEmitter

internal class OnCompleteReference(
    val receiver: CompletableEmitter
) : () -> Unit {
    override fun invoke() {
        this.receiver.onComplete()
    }
}
