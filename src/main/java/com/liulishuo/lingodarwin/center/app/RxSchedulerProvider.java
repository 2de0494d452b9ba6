/*
 * Defines the RxJava 2 scheduler getters that SchedulerConfig delegates to. Each getter here
 * returns null, and SchedulerConfig passes that on, so a non-null scheduler can come only from a
 * subclass that overrides a getter.
 */
package com.liulishuo.lingodarwin.center.app;

import io.reactivex.Scheduler;

public class RxSchedulerProvider {

    public Scheduler getRxIo() {
        return null;
    }

    public Scheduler getRxComputation() {
        return null;
    }

    public Scheduler getRxSingle() {
        return null;
    }

    public Scheduler getRxNewThread() {
        return null;
    }

    public Scheduler getRxMain() {
        return null;
    }

    public Scheduler getRxTrampoline() {
        return null;
    }

    public Scheduler getRxCached() {
        return null;
    }

}
