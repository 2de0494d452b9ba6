/*
 * Logs a warning with the error appended to its message, then runs the onFailure runnable supplied
 * at construction.
 */
package com.liulishuo.lingodarwin.session.fragment

import com.liulishuo.lingodarwin.session.SessionLogger
import io.reactivex.functions.Consumer

private class TranslationErrorHandler<T>(private val onFailure: Runnable) : Consumer<Throwable> {
    override fun accept(thr: Throwable) {
        SessionLogger.logWarn(
            "ShowNoteGrammarFragment", "translation is null because:" + thr)
        onFailure.run()
    }
}
