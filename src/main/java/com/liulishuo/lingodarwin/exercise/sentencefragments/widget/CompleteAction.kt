/*
 * Lets an Rx CompletableEmitter be passed as a plain no-argument callback: invoking it completes
 * the emitter.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments.widget

import rx.CompletableEmitter

internal class CompleteAction(private val emitter: CompletableEmitter) : () -> Unit {

    override fun invoke() {
        emitter.onCompleted()
    }
}
