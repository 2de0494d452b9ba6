/*
 * Completes the wrapped emitter when run, for use as an animation-end callback.
 */
package com.liulishuo.lingodarwin.session.fragment

import rx.CompletableEmitter

private class CompletionEmitterRunnable(private val emitter: CompletableEmitter) : Runnable {
    override fun run() {
        emitter.onCompleted()
    }
}
