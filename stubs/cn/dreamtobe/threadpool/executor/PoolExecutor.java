// Stand-in for ThreadPool (cn.dreamtobe.threadpool), not served: hands out a pool as an ExecutorService.
package cn.dreamtobe.threadpool.executor;

import java.util.concurrent.ExecutorService;

import cn.dreamtobe.threadpool.ThreadPool;

public class PoolExecutor {
    private final ThreadPool pool;

    public PoolExecutor(ThreadPool pool) {
        this.pool = pool;
    }

    public ExecutorService getExecutor() {
        return pool.getExecutorService();
    }
}
