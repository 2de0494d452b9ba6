/*
 * Adapts a no-argument Kotlin function so that calling it completes the wrapped RxJava
 * CompletableEmitter.
 */
package com.liulishuo.lingodarwin.roadmap

import rx.CompletableEmitter

internal class CompleteAction(private val completableEmitter: CompletableEmitter) : () -> Unit {
    override fun invoke() {
        completableEmitter.onCompleted()
    }
}
