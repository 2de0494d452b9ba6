/*
 * RxJava 2 error consumer that adds RxJava2Debug's enhanced stack trace to a throwable and logs
 * the result under the DWApplicationLike tag.
 */
package com.liulishuo.lingodarwin.app

import com.akaita.java.rxjava2debug.RxJava2Debug
import com.liulishuo.lingodarwin.center.AppLogger
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.functions.Consumer

class RxErrorLogger<T> : Consumer<Throwable> {
    companion object {
        @JvmField
        val ERROR_LOGGER = RxErrorLogger<Throwable>()
    }

    override fun accept(e: Throwable) {
        var err: Throwable? = RxJava2Debug.getEnhancedStackTrace(e)
        // For an OnErrorNotImplementedException, the original e's cause is logged instead of the
        // enhanced trace; if that cause is null, nothing is logged.
        if (err is OnErrorNotImplementedException) {
            err = e.cause
        }
        err?.let { cause ->
            AppLogger.logError("DWApplicationLike", cause, cause.message)
        }
    }
}
