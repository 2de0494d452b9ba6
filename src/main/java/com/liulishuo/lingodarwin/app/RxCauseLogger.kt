/*
 * RxJava 1 error action that logs only the throwable's cause under the DWApplicationLike tag,
 * shared through the CAUSE_LOGGER instance.
 */
package com.liulishuo.lingodarwin.app

import com.liulishuo.lingodarwin.center.AppLogger
import rx.functions.Action1

class RxCauseLogger<T> : Action1<Throwable> {
    companion object {
        @JvmField
        val CAUSE_LOGGER = RxCauseLogger<Throwable>()
    }

    override fun call(e: Throwable) {
        // A throwable without a cause logs nothing.
        e.cause?.let { err ->
            AppLogger.logError("DWApplicationLike", err, err.message)
        }
    }
}
