/*
 * Forwards each static RxJava 2 scheduler request to the RxSchedulerProvider held in an
 * AtomicReference. It returns null both when no provider is held and when the provider itself
 * returns null, so every caller must handle a null scheduler.
 */
package com.liulishuo.lingodarwin.center.app;

import io.reactivex.Scheduler;

import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerConfig {
    public static final SchedulerConfig instance = new SchedulerConfig();

    /**
     * Empty until a provider is stored. The AtomicReference makes a stored provider visible to
     * every thread that reads it, and each getter checks it on each call.
     */
    private static final AtomicReference<RxSchedulerProvider> provider = new AtomicReference<>();

    private SchedulerConfig() {
    }

    public static final Scheduler getRxIo() {
        return provider.get() == null ? null : provider.get().getRxIo();
    }

    public static final Scheduler getRxComputation() {
        return provider.get() == null ? null : provider.get().getRxComputation();
    }

    public static final Scheduler getRxSingle() {
        return provider.get() == null ? null : provider.get().getRxSingle();
    }

    public static final Scheduler getRxNewThread() {
        return provider.get() == null ? null : provider.get().getRxNewThread();
    }

    public static final Scheduler getRxMain() {
        return provider.get() == null ? null : provider.get().getRxMain();
    }

    public static final Scheduler getRxTrampoline() {
        return provider.get() == null ? null : provider.get().getRxTrampoline();
    }

    public static final Scheduler getRxCached() {
        return provider.get() == null ? null : provider.get().getRxCached();
    }
}
