/*
 * Logs a fixed debug line when consuming free times fails; the error is dropped, and callers share
 * the single companion instance.
 */
package com.liulishuo.lingodarwin.session.fragment

import com.liulishuo.lingodarwin.session.SessionLogger
import io.reactivex.functions.Consumer

private class FreeTimesFailureHandler<T> : Consumer<Throwable> {

    companion object {
        val freeTimesFailureHandler = FreeTimesFailureHandler<Any>()
    }

    override fun accept(error: Throwable) {
        SessionLogger.logDebug("ShowNoteGrammarFragment", "consume free times failed")
    }
}
