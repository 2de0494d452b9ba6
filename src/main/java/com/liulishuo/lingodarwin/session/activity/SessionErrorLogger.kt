/*
 * Logs each received Throwable's message as an error under the SessionActivity tag; the message
 * itself may be null.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.session.SessionLogger
import rx.functions.Action1

object SessionErrorLogger : Action1<Throwable> {

    override fun call(t: Throwable) {
        SessionLogger.logError("SessionActivity", t.message)
    }
}
