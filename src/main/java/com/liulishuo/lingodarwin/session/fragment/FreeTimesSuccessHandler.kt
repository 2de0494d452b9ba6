/*
 * Logs a fixed free-times success debug line each time accept is called; the passed Throwable is
 * never read, and one shared instance exists.
 */
package com.liulishuo.lingodarwin.session.fragment

import com.liulishuo.lingodarwin.session.SessionLogger
import io.reactivex.functions.Consumer

private class FreeTimesSuccessHandler<T> : Consumer<Throwable> {

    companion object {
        val freeTimesSuccessHandler = FreeTimesSuccessHandler<Any>()
    }

    override fun accept(t: Throwable) {
        SessionLogger.logDebug("ShowNoteGrammarFragment", "consume free times success")
    }
}
