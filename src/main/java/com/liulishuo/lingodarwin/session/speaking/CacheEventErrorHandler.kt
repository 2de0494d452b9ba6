/*
 * Error predicate for caching an activity event. It logs the throwable and returns true, so
 * onErrorComplete turns every error into completion.
 */
package com.liulishuo.lingodarwin.session.speaking

import com.liulishuo.lingodarwin.session.SessionLogger
import rx.functions.Func1

object CacheEventErrorHandler : Func1<Throwable, Boolean> {
    override fun call(t: Throwable): Boolean {
        return onCacheEventError(t)
    }

    private fun onCacheEventError(throwable: Throwable): Boolean {
        SessionLogger.logException(TAG, throwable, "when cache event")
        return true
    }

    private const val TAG = "SpeakingExerciseActivity"
}
