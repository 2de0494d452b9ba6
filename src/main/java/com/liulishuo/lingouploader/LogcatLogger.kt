package com.liulishuo.lingouploader

import android.util.Log

/**
 * Default implementation of [Logger], which writes to logcat and splits long messages into
 * several lines.
 */
internal class LogcatLogger : Logger {
    companion object {
        private const val MAX_LOG_LINE_LENGTH = 4000
    }

    override fun log(priority: Int, message: String, exception: Throwable?) {
        var p = priority
        var msg = message
        // Priorities outside VERBOSE..ERROR fall back to DEBUG.
        if (p < Log.VERBOSE || p > Log.ERROR) {
            p = Log.DEBUG
        }
        if (exception != null) {
            msg += "\n" + Log.getStackTraceString(exception)
        }
        // print line by line, cutting lines longer than MAX_LOG_LINE_LENGTH
        var i = 0
        val length = msg.length
        while (i < length) {
            var newline = msg.indexOf('\n', i)
            newline = if (newline != -1) newline else length
            do {
                // Long lines are cut into chunks, e.g. 9000 characters print as 4000, 4000, 1000.
                val end = Math.min(newline, i + MAX_LOG_LINE_LENGTH)
                Log.println(p, "LingoUploader", msg.substring(i, end))
                i = end
            } while (i < newline)
            // Steps past the newline character itself.
            i++
        }
    }
}
