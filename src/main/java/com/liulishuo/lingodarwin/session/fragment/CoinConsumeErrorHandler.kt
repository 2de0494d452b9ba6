/*
 * Logs a fixed debug line under the ShowNoteGrammarFragment tag when coin consumption fails; the
 * Throwable is ignored and never rethrown.
 */
package com.liulishuo.lingodarwin.session.fragment

import com.liulishuo.lingodarwin.session.SessionLogger
import io.reactivex.functions.Consumer

private class CoinConsumeErrorHandler<T> : Consumer<Throwable> {

    companion object {
        val coinConsumeHandler = CoinConsumeErrorHandler<Any>()
    }

    override fun accept(error: Throwable) {
        SessionLogger.logDebug("ShowNoteGrammarFragment", "consume coin failed")
    }
}
