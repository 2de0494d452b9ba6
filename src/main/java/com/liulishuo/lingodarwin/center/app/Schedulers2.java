/*
 * Hands out the app's RxJava 1 schedulers and resolves each one per call: SchedulerRegistry is
 * asked first, and only a null answer falls back to a default built here. The common, network,
 * trace and db defaults run on ThreadPools executors, io and computation use RxJava's own
 * schedulers, and the main-thread scheduler comes from AndroidSchedulers. The short-named methods
 * at the end only forward to these getters.
 */
package com.liulishuo.lingodarwin.center.app;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Schedulers2 {

    /**
     * Built once when the class loads, which also loads ThreadPools and wraps its common pool. The
     * network, trace and db defaults below are made the same way.
     */
    private static final Scheduler commonScheduler =
            Schedulers.from(ThreadPools.ExecutorProvider.getCommonExecutor());

    private static final Scheduler ioScheduler = Schedulers.io();

    private static final Scheduler computationScheduler = Schedulers.computation();

    private static final Scheduler networkScheduler =
            Schedulers.from(ThreadPools.ExecutorProvider.getNetworkExecutor());

    private static final Scheduler traceScheduler =
            Schedulers.from(ThreadPools.ExecutorProvider.getTraceExecutor());

    private static final Scheduler dbScheduler =
            Schedulers.from(ThreadPools.ExecutorProvider.getDbExecutor());

    /**
     * 获得{@link java.util.concurrent.Executor}执行后的{@link rx.Scheduler}
     *
     * @return 通用的Scheduler，一般为工作线程
     */
    public static Scheduler getCommonScheduler() {
        // Example: with no provider in the registry, this is null and the common-pool scheduler is
        // returned. A provider's non-null scheduler wins instead.
        Scheduler scheduler = SchedulerRegistry.getInstance().getCommonScheduler();
        return scheduler == null ? commonScheduler : scheduler;
    }

    /**
     * 获得IO的{@link rx.Scheduler}.
     *
     * @return 返回IO的Scheduler
     */
    public static Scheduler io() {
        Scheduler scheduler = SchedulerRegistry.getInstance().io();
        return scheduler == null ? ioScheduler : scheduler;
    }

    /**
     * 返回Db线程的{@link rx.Scheduler}
     *
     * @return 返回Db线程的{@link rx.Scheduler}
     */
    public static Scheduler getDbScheduler() {
        Scheduler scheduler = SchedulerRegistry.getInstance().getDbScheduler();
        return scheduler == null ? dbScheduler : scheduler;
    }

    public static Scheduler computation() {
        Scheduler scheduler = SchedulerRegistry.getInstance().computation();
        return scheduler == null ? computationScheduler : scheduler;
    }

    /**
     * 网络IO的{@link rx.Scheduler}
     *
     * @return 返回网络IO的{@link rx.Scheduler}
     */
    public static Scheduler getNetworkScheduler() {
        Scheduler scheduler = SchedulerRegistry.getInstance().getNetworkScheduler();
        return scheduler == null ? networkScheduler : scheduler;
    }

    /**
     * 返回跟踪上报的{@link rx.Scheduler}
     *
     * @return 返回跟踪上报的{@link rx.Scheduler}
     */
    public static Scheduler getTraceScheduler() {
        Scheduler scheduler = SchedulerRegistry.getInstance().getTraceScheduler();
        return scheduler == null ? traceScheduler : scheduler;
    }

    /**
     * @return 返回主线程的{@link rx.Scheduler}
     */
    public static Scheduler getMainScheduler() {
        Scheduler scheduler = SchedulerRegistry.getInstance().getMainScheduler();
        // Unlike the other defaults, the main-thread scheduler is not cached in a field. It is
        // fetched from AndroidSchedulers each time the registry gives null.
        return scheduler == null ? getMainThreadScheduler() : scheduler;
    }

    // The short names the app's callers use.
    public static Scheduler main() {
        return getMainScheduler();
    }

    public static Scheduler mainThread() {
        return getMainScheduler();
    }

    /** The worker-thread scheduler: the common one. */
    public static Scheduler background() {
        return getCommonScheduler();
    }

    public static Scheduler mainScheduler() {
        return getMainScheduler();
    }

    public static Scheduler ui() {
        return getMainScheduler();
    }

    /**
     * This method and the private field ioScheduler share a name, which Java allows because fields
     * and methods live in separate namespaces.
     */
    public static Scheduler ioScheduler() {
        return io();
    }

    public static Scheduler db() {
        return getDbScheduler();
    }

    public static Scheduler network() {
        return getNetworkScheduler();
    }

    public static Scheduler networkScheduler() {
        return getNetworkScheduler();
    }

    private static Scheduler getMainThreadScheduler() {

        return AndroidSchedulers.mainThread();
    }
}
