/*
 * Declares a performance tracker whose getActions function turns a MonitorFactory into a
 * TrackerCallback; the callback exposes a CountedTask action, a default no-op onDismiss and a log
 * method.
 */
package com.liulishuo.performance;

import kotlin.jvm.functions.Function1;

public interface PerfTracker {

    public interface TrackerCallback {
        public static final class TrackerCallbackKt {
            public static void invokeAction(TrackerCallback receiver) {
                // Calls invoke on the callback's action; a null receiver or a null action throws
                // NullPointerException, since neither is checked.
                receiver.getAction().invoke();
            }
        }

        public CountedTask getAction();

        public default void onDismiss() {
        }

        public void log();
    }

    /**
     * Builds a TrackerCallback from a MonitorFactory, for example a ReporterRegistry.
     */
    public Function1<MonitorFactory, PerfTracker.TrackerCallback> getActions();
}
