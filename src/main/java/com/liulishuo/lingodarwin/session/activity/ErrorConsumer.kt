package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.center.AppLogger
import io.reactivex.functions.Consumer

/**
 * Shared Rx error handler that only logs and never rethrows.
 */
object ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AppLogger.logError("RxExtensions", t, "Single2.onError")
    }
}
