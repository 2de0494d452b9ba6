/*
 * Wraps a Runnable as an Rx Action0 that runs it.
 */
package com.liulishuo.lingodarwin.session.transfer

import rx.functions.Action0

internal class CacheEventCompletion(private val callback: Runnable) : Action0 {
    override fun call() {
        callback.run()
    }
}
