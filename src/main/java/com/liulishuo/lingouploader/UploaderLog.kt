package com.liulishuo.lingouploader

import android.util.Log

/**
 * logger tool class for log management<br></br>
 *
 */
object UploaderLog {
    /**
     * Null drops all logs; setLogger can replace it at any time.
     */
    private var logger: Logger? = LogcatLogger()

    /**
     * send a log with the given level.
     */
    fun log(priority: Int, message: String, exception: Throwable?) {
        // Does nothing while no logger is set.
        logger?.log(priority, message, exception)
    }

    /**
     * send a DEBUG log
     *
     * @param message the message you would like logged.
     */
    fun d(message: String) {
        log(
            Log.DEBUG, message, null)
    }

    /**
     * send a DEBUG log, the same as [d].
     */
    fun debug(message: String) {
        d(message)
    }

    /**
     * send a ERROR log, the same as [e].
     */
    fun error(message: String, t: Throwable) {
        e(message, t)
    }

    /**
     * send a ERROR log
     *
     * @param message   the message you would like logged.
     */
    fun e(message: String, t: Throwable) {
        log(
            Log.ERROR, message, t)
    }

    /**
     * Set the logger instance that receives this SDK's logs and errors, replacing the current one.
     * Set this to null to stop sending logs and errors.
     *
     * @param logger logger to set
     */
    @Synchronized
    fun setLogger(logger: Logger?) {
        // Passing null stops all SDK logging.
        UploaderLog.logger = logger
    }
}
