/*
 * Routes the library's debug and error logging through one replaceable static Printer. By default
 * both methods discard their input, so nothing is logged until setPrinter installs another
 * Printer.
 */
package com.liulishuo.havok;

import androidx.annotation.NonNull;

/**
 * {@link Logger} 方便统一替换日志打印库
 */
public class Logger {

    public interface Printer {
        void debug(String tag, String msg);

        void error(String tag, String msg, Throwable throwable);
    }

    @NonNull
    private static Printer printer = new Printer() {
        @Override
        public void debug(String tag, String msg) {
            // Empty
        }

        @Override
        public void error(String tag, String msg, Throwable throwable) {
            // Empty
        }
    };

    public static void debug(String tag, String msg) {
        printer.debug(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        printer.error(tag, msg, throwable);
    }

    /**
     * The replacement applies to all later calls from every class that logs through Logger.
     */
    public static void setPrinter(@NonNull Printer printer) {
        Logger.printer = printer;
    }

}
