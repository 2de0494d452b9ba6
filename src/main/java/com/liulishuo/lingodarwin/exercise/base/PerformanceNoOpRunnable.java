/*
 * Shared do-nothing Runnable substituted when onPerformanceEvent's runnable is omitted.
 */
package com.liulishuo.lingodarwin.exercise.base;

final class PerformanceNoOpRunnable implements Runnable {
    public static final PerformanceNoOpRunnable instance = new PerformanceNoOpRunnable();

    @Override
    public final void run() {
    }
}
