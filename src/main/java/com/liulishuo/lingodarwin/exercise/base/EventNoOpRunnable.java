package com.liulishuo.lingodarwin.exercise.base;

import kotlin.Metadata;

/**
 * Stateless no-op used as the default event callback.
 */
@Metadata
final class EventNoOpRunnable implements Runnable {
    public static final EventNoOpRunnable instance = new EventNoOpRunnable();

    @Override
    public final void run() {
    }
}
