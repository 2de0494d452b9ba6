// Stand-in for ThreadPool (cn.dreamtobe.threadpool), not served: makes pools whose threads are named by a prefix and end after a time idle.
package cn.dreamtobe.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadExecutor {
    private ThreadExecutor() {
    }

    /** At most {@code maxPoolSize} threads; each ends after {@code keepAliveTime} idle. */
    public static ThreadPool newCachedPool(int maxPoolSize, long keepAliveTime, TimeUnit unit, String prefix) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(maxPoolSize, maxPoolSize, keepAliveTime, unit,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(prefix));
        executor.allowCoreThreadTimeOut(true);
        return new ThreadPool(executor);
    }

    /** {@code corePoolSize} threads stay; the pool grows to {@code maxPoolSize} only when the queue is full. */
    public static ThreadPool newCachedPool(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, String prefix) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(prefix));
        return new ThreadPool(executor);
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(false);
            return thread;
        }
    }
}
