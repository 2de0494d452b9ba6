/*
 * Routes debug and error messages through one replaceable static sink, which defaults to logcat
 * under a single tag. d and e are aliases of debug and error, and setting the sink to null
 * silences all logging.
 */
package com.liulishuo.lingoweb;

import android.util.Log;

public class Logger {


    public interface LogSink {
        void log(int priority, String message, Throwable t);
    }


    public static class LogcatSink implements  LogSink {
        @Override
        public void log(int priority, String message, Throwable t) {
            // A priority outside logcat's VERBOSE to ERROR range is logged at DEBUG instead.
            if (priority < Log.VERBOSE || priority > Log.ERROR) {
                priority = Log.DEBUG;
            }

            if (t != null) {
                message = message + "\n" + Log.getStackTraceString(t);
            }

            final String tag = "LingoWeb";
            final int flavor = 4000;
            final int length = message.length();

            // Split by line and into chunks of at most 4000 chars for logcat
            for (int i = 0; i < length; ) {
                // Each line is printed separately, and a long line is cut every 4000 chars, so a
                // 9000-char line gives pieces 0-4000, 4000-8000 and 8000-9000. The do-while prints
                // an empty line as an empty entry, and i++ skips the newline itself; an empty
                // message prints nothing.
                int newline = message.indexOf('\n', i);
                newline = newline != -1 ? newline : length;
                do {
                    int end = Math.min(newline, i + flavor);
                    Log.println(priority, tag, message.substring(i, end));
                    i = end;
                } while (i < newline);
                i++;
            }
        }
    }

    private static LogSink logger = new LogcatSink();

    public static void log(int priority, String message, Throwable t) {
        // Read once into a local so that a concurrent setLogger cannot swap the sink between the
        // null check and the call.
        LogSink sink = logger;
        if (sink != null) {
            sink.log(priority, message, t);
        }
    }

    public static void debug(String message) {
        log(Log.DEBUG, message, null);
    }

    public static void error(String message, Throwable t) {
        log(Log.ERROR, message, t);
    }

    public static void d(String message) {
        debug(message);
    }

    public static void e(String message, Throwable t) {
        error(message, t);
    }

    public synchronized static void setLogger(final LogSink value) {
        logger = value;
    }

}
