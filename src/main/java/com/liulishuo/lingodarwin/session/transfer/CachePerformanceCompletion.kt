/*
 * Runs the given Runnable when invoked as an Rx Action0.
 */
package com.liulishuo.lingodarwin.session.transfer

import rx.functions.Action0

internal class CachePerformanceCompletion(private val callback: Runnable) : Action0 {
    override fun call() {
        callback.run()
    }
}
