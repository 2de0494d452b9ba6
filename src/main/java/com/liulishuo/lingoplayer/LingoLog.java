/*
 * Static logging front end that forwards each message to one replaceable LogSink, which is Logcat
 * by default. info, debug and error only fix the priority, and setLogSink swaps the sink or, when
 * given null, silences all output.
 */
package com.liulishuo.lingoplayer;

import android.util.Log;

public class LingoLog {
    public interface LogSink {
        void log(int priority, String tag, String msg, Throwable tr);
    }

    public static void log(int priority, String tag, String msg, Throwable tr) {
        // Read once into a local, so the null check and the call use the same sink even if
        // setLogSink runs in between.
        LogSink logSink = sLogSink;
        if (logSink != null) {
            logSink.log(priority, tag, msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static class LogcatSink implements LogSink {
        private static final int MAX_TAG_LEN = 4000;  // 单条log打印的最大长度

        @Override
        public void log(int priority, String tag, String msg, Throwable tr) {
            // Priorities outside VERBOSE..ERROR, such as ASSERT, are logged as DEBUG.
            if (priority < Log.VERBOSE || priority > Log.ERROR) {
                priority = Log.DEBUG;
            }

            if (tr != null) {
                msg += "\n" + Log.getStackTraceString(tr);
            }

            final String realTag = tag == null ? "LingoPlayer" : "LingoPlayer_" + tag;

            // Each line becomes its own Logcat entry, and lines longer than MAX_TAG_LEN are cut
            // into chunks. For example, a 9000-char line prints as 4000, 4000 and 1000 chars. A
            // trailing newline adds no empty entry, and an empty message prints nothing.
            int start = 0;
            int length = msg.length();
            while (start < length) {
                int index = msg.indexOf('\n', start);
                if (index == -1) {
                    index = length;
                }
                do {
                    int end = Math.min(index, start + MAX_TAG_LEN);
                    Log.println(priority, realTag, msg.substring(start, end));
                    start = end;
                } while (start < index);
                start++;
            }
        }
    }

    public static synchronized void setLogSink(LogSink logSink) {
        sLogSink = logSink;
    }
    private static LogSink sLogSink = new LogcatSink();
}
