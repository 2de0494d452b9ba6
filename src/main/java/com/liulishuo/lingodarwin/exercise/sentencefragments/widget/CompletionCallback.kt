/*
 * Adapts a no-argument callback to an Rx emitter: invoking it completes the wrapped Completable.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments.widget

import rx.CompletableEmitter

internal class CompletionCallback(
    private val emitter: CompletableEmitter
) : () -> Unit {

    override fun invoke() {
        emitter.onCompleted()
    }
}
