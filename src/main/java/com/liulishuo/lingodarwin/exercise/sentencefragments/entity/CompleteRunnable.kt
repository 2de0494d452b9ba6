/*
 * Completes a Completable when an animation's end callback runs it.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments.entity

import rx.CompletableEmitter

internal class CompleteRunnable(private val emitter: CompletableEmitter) : Runnable {

    override fun run() {
        emitter.onCompleted()
    }

}
