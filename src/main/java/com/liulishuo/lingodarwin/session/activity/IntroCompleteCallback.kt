/*
 * Wraps a Runnable as an Action0 that runs after the intro Completable.
 */
package com.liulishuo.lingodarwin.session.activity

import rx.functions.Action0

internal class IntroCompleteCallback(val callback: Runnable) : Action0 {

    override fun call() {
        callback.run()
    }
}
