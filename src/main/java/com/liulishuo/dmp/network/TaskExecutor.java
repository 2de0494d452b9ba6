/*
 * Singleton, created lazily through a holder class, that runs submitted tasks on a cached thread
 * pool; the pool reuses idle threads and creates new ones when none is free.
 */
package com.liulishuo.dmp.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskExecutor {
    private ExecutorService executor;

    public Future submit(Runnable task) {
        return executor.submit(task);
    }

    private static class InstanceHolder {
        private static TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TaskExecutor() {
        executor = Executors.newCachedThreadPool();
    }


}
