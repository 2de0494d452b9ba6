/*
 * Logs crash messages through a replaceable static LogSink. By default this is DefaultLogger,
 * which writes to Android logcat under one fixed tag. log and debug forward to whichever sink
 * setLogger installed last, and setting null silences both.
 */
package com.liulishuo.optimizer.crash;

import android.util.Log;

public class CrashLogger {
    private static LogSink logger;

    public interface LogSink {
        void log(int priority, String msg, Throwable t);
    }

    public static class DefaultLogger implements LogSink {
        @Override
        public void log(int priority, String msg, Throwable t) {
            // Out-of-range priorities fall back to DEBUG instead of reaching Log.println.
            if (priority < Log.VERBOSE || priority > Log.ERROR) {
                priority = Log.DEBUG;
            }
            if (t != null) {
                msg = msg + "\n" + Log.getStackTraceString(t);
            }
            // An empty message prints nothing, and a trailing newline produces no empty final
            // line, while consecutive newlines print an empty line.
            int logTruncateSize = 4000;
            int length = msg.length();
            int start = 0;
            // Print line by line, splitting lines longer than logTruncateSize into chunks
            while (start < length) {
                // Each pass finds the next newline, and lines over 4000 characters are cut into
                // chunks. For example, a 9000-character line prints 0-4000, 4000-8000 and
                // 8000-9000, and then start skips past the newline.
                int end = msg.indexOf(10, start);
                while (true) {
                    if (end == -1) {
                        end = length;
                    }
                    int chunkEnd = Math.min(end, start + logTruncateSize);
                    Log.println(priority, "Optimizer.Crash", msg.substring(start, chunkEnd));
                    if (chunkEnd < end) {
                        start = chunkEnd;
                    } else {
                        start = chunkEnd + 1;
                        break;
                    }
                }
            }
        }
    }

    public static void log(int priority, String msg, Throwable t) {
        // The sink is copied to a local, so the null check and the call use the same sink even if
        // setLogger runs in between.
        LogSink logger = CrashLogger.logger;
        if (logger != null) {
            logger.log(priority, msg, t);
        }
    }

    public static void debug(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public static synchronized void setLogger(LogSink sink) {
        logger = sink;
    }

    static {
        logger = new DefaultLogger();
    }
}
