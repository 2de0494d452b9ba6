/*
 * Shared do-nothing Runnable that EventHandler substitutes when onEvent's runnable is omitted.
 */
package com.liulishuo.lingodarwin.exercise.base;

final class EventNoOpRunnable implements Runnable {
    public static final EventNoOpRunnable instance = new EventNoOpRunnable();

    @Override
    public final void run() {
    }
}
