package com.liulishuo.lingodarwin.session.activity

import rx.CompletableEmitter

/**
 * Completes the emitter when run, so a posted callback can end a Completable.
 */
internal class CompleteEmitterRunnable(private val emitter: CompletableEmitter) : Runnable {

    override fun run() {
        emitter.onCompleted()
    }
}
