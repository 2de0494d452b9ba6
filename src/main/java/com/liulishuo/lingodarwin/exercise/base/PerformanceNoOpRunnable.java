package com.liulishuo.lingodarwin.exercise.base;

import kotlin.Metadata;

/**
 * Stateless no-op used as the default performance callback.
 */
@Metadata
final class PerformanceNoOpRunnable implements Runnable {
    public static final PerformanceNoOpRunnable instance = new PerformanceNoOpRunnable();

    @Override
    public final void run() {
    }
}
