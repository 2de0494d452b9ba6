// Stand-in for cn.dreamtobe.threadpool (Jacksgong's ThreadPool library, not served; names as the
// app's decompiled callers use them): a_2 is a pool of threads that runs the tasks given to it.
package cn.dreamtobe.threadpool;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 implements Executor {
    public final ExecutorService service;

    /** A pool that grows as tasks come and lets idle threads go. */
    public a_2() {
        this(Executors.newCachedThreadPool());
    }

    a_2(ExecutorService service) {
        this.service = service;
    }

    @Override
    public void execute(Runnable command) {
        service.execute(command);
    }
}
