/*
 * Creates the app's named thread pools once, as static fields, and wraps them as Executors that
 * Schedulers2 uses for its scheduler defaults. The pools are built by the ThreadExecutor library
 * with names formed by withPrefix. ExecutorProvider turns a pool into an Executor through a
 * PoolExecutor; its static getters build a fresh wrapper on each call, while the pool underneath
 * stays shared.
 */
package com.liulishuo.lingodarwin.center.app;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import cn.dreamtobe.threadpool.ThreadExecutor;
import cn.dreamtobe.threadpool.ThreadPool;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class ThreadPools {

    /**
     * Must stay declared above the pools. Static fields initialize in textual order, so if this
     * came later, withPrefix would read null and name the pools "null-common" and so on.
     */
    private static String namePrefix = "dw";

    private static final ThreadPool commonPool = ThreadExecutor.newCachedPool(10, 5L, TimeUnit.SECONDS, withPrefix("common"));

    @Deprecated
    private static final ThreadPool ioPool = ThreadExecutor.newCachedPool(2, 10, 2L, TimeUnit.SECONDS, withPrefix("io"));

    private static final ThreadPool computationPool =
            createPool(withPrefix("computation"), Schedulers.computation());

    private static final ThreadPool networkPool = ThreadExecutor.newCachedPool(6, 5L, TimeUnit.SECONDS, withPrefix("network"));

    private static final ThreadPool tracePool = ThreadExecutor.newCachedPool(2, 5L, TimeUnit.SECONDS, withPrefix("trace"));
    private static final ThreadPool dbPool = ThreadExecutor.newCachedPool(1, 5L, TimeUnit.SECONDS, withPrefix("db"));

    public static ThreadPool getCommonPool() {
        return commonPool;
    }

    public static ThreadPool getDbPool() {
        return dbPool;
    }

    public static ThreadPool getNetworkPool() {
        return networkPool;
    }

    public static ThreadPool getTracePool() {
        return tracePool;
    }

    public static ThreadPool createPool(final String poolName, final Scheduler scheduler) {
        return new ThreadPool() {
        };
    }


    /**
     * Example: withPrefix("network") gives "dw-network".
     */
    private static String withPrefix(String s) {
        return namePrefix + "-" + s;
    }

    public static class ExecutorProvider {
        private cn.dreamtobe.threadpool.executor.PoolExecutor executor;

        /**
         * Private, so outside code gets Executors only through the static getters below.
         */
        private ExecutorProvider(ThreadPool pool) {
            this.executor = new cn.dreamtobe.threadpool.executor.PoolExecutor(pool);
        }

        public Executor getExecutor() {
            return executor.getExecutor();
        }

        /**
         * Package-private, so it is reachable from Schedulers2 in the same package. Each call
         * wraps the common pool in a new PoolExecutor.
         */
        static Executor getCommonExecutor() {
            return new ThreadPools.ExecutorProvider(getCommonPool())
                    .getExecutor();
        }

        /**
         * 数据库相关的executor
         */
        public static Executor getDbExecutor() {
            return new ThreadPools.ExecutorProvider(getDbPool())
                    .getExecutor();
        }


        /**
         * 网络相关的executor
         */
        public static Executor getNetworkExecutor() {
            return new ThreadPools.ExecutorProvider(getNetworkPool()).getExecutor();
        }

        public static Executor getTraceExecutor() {
            return new ThreadPools.ExecutorProvider(getTracePool()).getExecutor();
        }

        /**
         * 网络的ExecutorService
         */
        public static ExecutorService getNetworkExecutorService() {
            // Works only if the network executor really is an ExecutorService; otherwise the cast
            // throws ClassCastException.
            return (ExecutorService) getNetworkExecutor();
        }

        /**
         * 通用的ThreadPool executor
         */
        public static Executor getDefaultExecutor() {
            return getCommonExecutor();
        }

        /**
         * 共享的executor
         */
        public static Executor getSharedExecutor() {
            // Gives the same result as getDefaultExecutor, since both go to the common pool.
            return getCommonExecutor();
        }
    }
}
