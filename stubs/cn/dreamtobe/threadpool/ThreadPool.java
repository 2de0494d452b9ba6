// Stand-in for ThreadPool (cn.dreamtobe.threadpool), not served: a named pool of threads that runs tasks.
package cn.dreamtobe.threadpool;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool implements Executor {
    private final ExecutorService executorService;

    /** A pool that makes threads as they are needed. */
    public ThreadPool() {
        this(Executors.newCachedThreadPool());
    }

    public ThreadPool(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    @Override
    public void execute(Runnable command) {
        executorService.execute(command);
    }
}
