/*
 * Error predicate for caching a performance. It logs the throwable and returns true for every
 * error, so onErrorComplete completes the stream and the completion callback still runs.
 */
package com.liulishuo.lingodarwin.session.speaking

import com.liulishuo.lingodarwin.session.SessionLogger
import rx.functions.Func1

object CachePerformanceErrorHandler : Func1<Throwable, Boolean> {
    override fun call(t: Throwable): Boolean {
        return onCachePerformanceError(t)
    }

    private fun onCachePerformanceError(throwable: Throwable): Boolean {
        SessionLogger.logException(TAG, throwable, "when cache performance")
        return true
    }

    private const val TAG = "SpeakingExerciseActivity"
}
