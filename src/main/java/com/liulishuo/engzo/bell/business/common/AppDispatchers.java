package com.liulishuo.engzo.bell.business.common;

import com.liulishuo.lingodarwin.center.app.SchedulerProvider;

import kotlinx.coroutines.rx2.RxSchedulerKt;
import kotlinx.coroutines.rx2.SchedulerCoroutineDispatcher;

@kotlin.Metadata
public final class AppDispatchers {
    public static final AppDispatchers INSTANCE = new AppDispatchers();
    /**
     * Each dispatcher is created once, when the class loads. Every getter returns that same
     * instance. Each one wraps the scheduler named in its own initializer.
     */
    private static final SchedulerCoroutineDispatcher mainScheduler = RxSchedulerKt.asCoroutineDispatcher(SchedulerProvider.INSTANCE.getIoScheduler());
    private static final SchedulerCoroutineDispatcher ioScheduler = RxSchedulerKt.asCoroutineDispatcher(SchedulerProvider.INSTANCE.getCommonScheduler());
    private static final SchedulerCoroutineDispatcher computationScheduler = RxSchedulerKt.asCoroutineDispatcher(SchedulerProvider.INSTANCE.getComputationScheduler());
    private static final SchedulerCoroutineDispatcher singleScheduler = RxSchedulerKt.asCoroutineDispatcher(SchedulerProvider.INSTANCE.getNetworkScheduler());
    private static final SchedulerCoroutineDispatcher newThreadScheduler = RxSchedulerKt.asCoroutineDispatcher(SchedulerProvider.INSTANCE.getTraceScheduler());
    private static final SchedulerCoroutineDispatcher trampolineScheduler = RxSchedulerKt.asCoroutineDispatcher(SchedulerProvider.INSTANCE.getMainScheduler());

    private AppDispatchers() {
    }

    public final SchedulerCoroutineDispatcher getComputationScheduler() {
        return computationScheduler;
    }

    public final SchedulerCoroutineDispatcher getIoScheduler() {
        return ioScheduler;
    }

    public final SchedulerCoroutineDispatcher getNewThreadScheduler() {
        return newThreadScheduler;
    }

    public final SchedulerCoroutineDispatcher getSingleScheduler() {
        return singleScheduler;
    }

    public final SchedulerCoroutineDispatcher getTrampolineScheduler() {
        return trampolineScheduler;
    }
}
