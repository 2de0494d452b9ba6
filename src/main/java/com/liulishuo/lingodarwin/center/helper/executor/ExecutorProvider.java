package com.liulishuo.lingodarwin.center.helper.executor;

import com.liulishuo.lingodarwin.center.app.ThreadPools;

import java.util.concurrent.Executor;

/**
 * The app's executors, by job: the pools are {@link ThreadPools}'. {@link #getExecutor()} is the
 * common one, for work with no pool of its own (e.g. WorkManager's).
 */
public final class ExecutorProvider {
    private ExecutorProvider() {
    }

    public static Executor getExecutor() {
        return ThreadPools.ExecutorProvider.getDefaultExecutor();
    }

    public static Executor getCommonExecutor() {
        return ThreadPools.ExecutorProvider.getDefaultExecutor();
    }

    public static Executor getNetworkExecutor() {
        return ThreadPools.ExecutorProvider.getNetworkExecutor();
    }

    public static Executor getTraceExecutor() {
        return ThreadPools.ExecutorProvider.getTraceExecutor();
    }

    public static Executor getDbExecutor() {
        return ThreadPools.ExecutorProvider.getDbExecutor();
    }
}
