/*
 * Logs a fixed debug line when updating consumption fails, discarding the error; callers reuse the
 * single companion instance.
 */
package com.liulishuo.lingodarwin.session.fragment

import com.liulishuo.lingodarwin.session.SessionLogger
import io.reactivex.functions.Consumer

private class UpdateConsumptionErrorHandler<T> : Consumer<Throwable> {

    companion object {
        val updateConsumptionErrorHandler = UpdateConsumptionErrorHandler<Any>()
    }

    override fun accept(e: Throwable) {
        SessionLogger.logDebug("ShowNoteGrammarFragment", "updateConsumption failed")
    }
}
