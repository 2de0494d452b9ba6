/*
 * Implements Tinker's logger by formatting each message and posting it, with its android.util.Log
 * level, onto TinkerEvents' log subject. The tag argument is not forwarded.
 */
package com.liulishuo.lingodarwin.center.tinker

import android.util.Log
import com.tencent.tinker.lib.util.TinkerLog

/**
 * 将 Tinker 的日志转发到日志 Subject 中
 */
class TinkerLogAdapter : TinkerLog.TinkerLogImp {
    override fun d(
        tag: String,
        format: String,
        vararg args: Any?
    ) {
        var message = format
        // Formatting only when arguments are given lets a message containing a literal percent
        // sign pass through without String.format throwing.
        if (args.isNotEmpty()) {
            message = String.format(format, *args)
        }
        postLog(Log.DEBUG, message)
    }

    override fun i(
        tag: String,
        format: String,
        vararg args: Any?
    ) {
        var message = format
        if (args.isNotEmpty()) {
            message = String.format(format, *args)
        }
        postLog(Log.INFO, message)
    }

    override fun w(
        tag: String,
        format: String,
        vararg args: Any?
    ) {
        var message = format
        if (args.isNotEmpty()) {
            message = String.format(format, *args)
        }
        postLog(Log.WARN, message)
    }

    override fun e(
        tag: String,
        format: String,
        vararg args: Any?
    ) {
        var message = format
        if (args.isNotEmpty()) {
            message = String.format(format, *args)
        }
        postLog(Log.ERROR, message)
    }

    override fun v(
        tag: String,
        format: String,
        vararg args: Any?
    ) {
        var message = format
        if (args.isNotEmpty()) {
            message = String.format(format, *args)
        }
        postLog(Log.VERBOSE, message)
    }

    override fun printErrStackTrace(
        tag: String,
        throwable: Throwable,
        format: String,
        vararg args: Any?
    ) {
        var message: String? = format
        if (args.isNotEmpty()) {
            message = String.format(format, *args)
        }
        // The stack trace is appended after two spaces, and the message is posted at ERROR level.
        postLog(Log.ERROR, (message ?: "") + "  " + Log.getStackTraceString(throwable))
    }

    private fun postLog(level: Int, message: String?) {
        // "patch ok" is posted as "patch ok, time:" followed by the current epoch milliseconds. A
        // null message is formatted as the text null.
        TinkerEvents.getLogSubject()
            .onNext(LogModel(level, String.format("%s, time:%d", message, System.currentTimeMillis())))
    }
}
