package com.liulishuo.lingodarwin.center.crash

import com.liulishuo.lingodarwin.center.app.AppConfig

/**
 * Faults that must not pass unseen: a test (debug) build stops on them, a release build reports
 * them and goes on.
 */
object CrashHelper {
    @JvmStatic
    fun crashIfTestVersion(throwable: Throwable) {
        if (AppConfig.isDebug()) {
            throw throwable
        }
        CrashReporter2.reportCaught(throwable)
    }
}
