/*
 * Rx error predicate for performance caching: it logs the throwable with a performance note and
 * returns true, so onErrorComplete turns each error into completion.
 */
package com.liulishuo.lingodarwin.session.transfer

import com.liulishuo.lingodarwin.session.SessionLogger
import rx.functions.Func1

internal object CachePerformanceErrorHandler : Func1<Throwable, Boolean> {
    override fun call(throwable: Throwable): Boolean {
        return handleError(throwable)
    }

    fun handleError(throwable: Throwable?): Boolean {
        SessionLogger.logException("TransferExerciseActivity", throwable, "when cache performance")
        return true
    }
}
