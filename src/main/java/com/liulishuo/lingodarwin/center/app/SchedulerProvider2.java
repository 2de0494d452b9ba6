package com.liulishuo.lingodarwin.center.app;

import rx.Scheduler;

/**
 * Every method here returns null. SchedulerRegistry passes that null on, and Schedulers2 treats it
 * as a cue to use its own defaults.
 */
public class SchedulerProvider2 {

    /**
     * 获得{@link java.util.concurrent.Executor}执行后的{@link rx.Scheduler}
     *
     * @return 通用的Scheduler，一般为工作线程
     */
    public Scheduler getCommonScheduler() {
        return null;
    }

    /**
     * 获得IO的{@link rx.Scheduler}.
     *
     * @return 返回IO的Scheduler
     */
    public Scheduler io() {
        return null;
    }

    public Scheduler computation() {
        return null;
    }

    /**
     * 网络IO的{@link rx.Scheduler}
     *
     * @return 返回网络IO的{@link rx.Scheduler}
     */
    public Scheduler getNetworkScheduler() {
        return null;
    }

    /**
     * 返回跟踪上报的{@link rx.Scheduler}
     *
     * @return 返回跟踪上报的{@link rx.Scheduler}
     */
    public Scheduler getTraceScheduler() {
        return null;
    }

    /**
     * 获取在主线程执行的Scheduler
     *
     * @return 返回主线程的{@link rx.Scheduler}
     */
    public Scheduler getMainScheduler() {
        return null;
    }

    /**
     * get the db thread scheduler
     */
    public Scheduler getDbScheduler() {
        return null;
    }
}
