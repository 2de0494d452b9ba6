/*
 * Routes log calls to one globally settable printer and drops them while none is set; d and e use
 * priorities 3 and 6.
 */
package com.liulishuo.lingodns.util;

public class Logger {

    /**
     * Volatile so a printer set on one thread is seen by logging threads.
     */
    private static volatile LogPrinter logger;

    public static void log(int priority, String msg, Throwable e) {
        // Read once so a concurrent setLogger(null) cannot cause a null call.
        LogPrinter printer = logger;
        if (printer != null) {
            printer.log(priority, msg, e);
        }
    }

    public static void d(String msg) {
        log(3, msg, null);
    }

    public static void e(String msg, Throwable error) {
        log(6, msg, error);
    }

    public static void setLogger(LogPrinter logPrinter) {
        logger = logPrinter;
    }

    public interface LogPrinter {

        void log(int priority, String msg, Throwable e);
    }
}
