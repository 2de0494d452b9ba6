package com.liulishuo.lingodarwin.center.app;

import io.reactivex.y;

/**
 * Every getter returns null. SchedulerConfig hands that null straight to its callers, with no
 * fallback.
 */
public class RxSchedulerProvider {

    public y getRxIo() {
        return null;
    }

    public y getRxComputation() {
        return null;
    }

    public y getRxSingle() {
        return null;
    }

    public y getRxNewThread() {
        return null;
    }

    public y getRxMain() {
        return null;
    }

    public y getRxTrampoline() {
        return null;
    }

    public y getRxCached() {
        return null;
    }

}
