/*
 * A singleton that forwards each RxJava 1 scheduler request to an optional SchedulerProvider2 held
 * in an AtomicReference. If no provider is held, or the provider returns null, the getter yields
 * null. Schedulers2 reads that null as having no override and uses its own default, so a provider
 * held here can replace those defaults one scheduler at a time.
 */
package com.liulishuo.lingodarwin.center.app;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;

public class SchedulerRegistry {

    private static final SchedulerRegistry instance = new SchedulerRegistry();
    /**
     * Read with get() on every call; null here means no provider.
     */
    private static final AtomicReference<SchedulerProvider2> provider = new AtomicReference<>();

    private SchedulerRegistry() {
    }

    public static SchedulerRegistry getInstance() {
        return instance;
    }

    public Scheduler getCommonScheduler() {
        return provider.get() == null ? null : provider.get().getCommonScheduler();
    }

    public Scheduler io() {
        return provider.get() == null ? null : provider.get().io();
    }

    public Scheduler computation() {
        return provider.get() == null ? null : provider.get().computation();
    }

    /**
     * Get network scheduler.
     */
    public Scheduler getNetworkScheduler() {
        return provider.get() == null ? null : provider.get().getNetworkScheduler();
    }

    public Scheduler getTraceScheduler() {
        return provider.get() == null ? null : provider.get().getTraceScheduler();
    }

    public Scheduler getMainScheduler() {
        return provider.get() == null ? null : provider.get().getMainScheduler();
    }

    public Scheduler getDbScheduler() {
        return provider.get() == null ? null : provider.get().getDbScheduler();
    }
}
