/*
 * A crash callback that takes the failing thread and throwable and returns a boolean.
 */
package com.liulishuo.optimizer.crash;

public interface CrashHandler {
    boolean handleCrash(Thread thread, Throwable th);
}
