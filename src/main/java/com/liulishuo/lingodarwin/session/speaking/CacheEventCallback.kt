/*
 * Adapts a Runnable to an RxJava 1 Action0 that just runs it.
 */
package com.liulishuo.lingodarwin.session.speaking

import rx.functions.Action0

class CacheEventCallback(private val callback: Runnable) : Action0 {
    override fun call() {
        callback.run()
    }
}
