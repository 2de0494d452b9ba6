// Stand-in for cn.dreamtobe.threadpool (Jacksgong's ThreadPool library, not served): e.a_2 hands
// out a pool as an ExecutorService.
package cn.dreamtobe.threadpool.e;

import java.util.concurrent.ExecutorService;

public class a_2 {
    private final cn.dreamtobe.threadpool.a_2 pool;

    public a_2(cn.dreamtobe.threadpool.a_2 pool) {
        this.pool = pool;
    }

    public ExecutorService ac() {
        return pool.service;
    }
}
