/*
 * Wraps a Runnable as an Action0 that runs after the practice-guide delay.
 */
package com.liulishuo.lingodarwin.session.activity

import rx.functions.Action0

internal class PracticeCompleteCallback(val callback: Runnable) : Action0 {

    override fun call() {
        callback.run()
    }
}
