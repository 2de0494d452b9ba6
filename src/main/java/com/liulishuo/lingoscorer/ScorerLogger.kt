/*
 * Holds a log handler that ignores everything, returned by getLogHandler.
 */
package com.liulishuo.lingoscorer

object ScorerLogger {

    private var logHandler: (String, Throwable?) -> Unit = { _, _ -> }

    fun getLogHandler(): ((String, Throwable?) -> Unit) {
        return logHandler
    }

}
