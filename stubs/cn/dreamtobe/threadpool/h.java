// Stand-in for cn.dreamtobe.threadpool (Jacksgong's ThreadPool library, not served): h builds the
// pools, with threads named "<name>-<n>" that end after keepAlive idle.
package cn.dreamtobe.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class h {
    /** At most [size] threads; more tasks wait in the queue. */
    public static a_2 a(int size, long keepAlive, TimeUnit unit, String name) {
        return a(size, size, keepAlive, unit, name);
    }

    /** [core] threads, up to [max] ([max] above [core] only counts once the queue is full, as in ThreadPoolExecutor). */
    public static a_2 a(int core, int max, long keepAlive, TimeUnit unit, String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(core, Math.max(core, max), keepAlive, unit,
                new LinkedBlockingQueue<Runnable>(), named(name));
        executor.allowCoreThreadTimeOut(true);
        return new a_2(executor);
    }

    private static ThreadFactory named(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        };
    }
}
