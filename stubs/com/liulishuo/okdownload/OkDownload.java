// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): the downloader's
// setup (OkHttp client, breakpoint store) and the threads that run the tasks.
package com.liulishuo.okdownload;

import android.content.Context;

import com.liulishuo.okdownload.core.DownloadCall;
import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnCache;
import com.liulishuo.okdownload.core.breakpoint.DownloadStore;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class OkDownload {
    /** Tasks that run at once; the others wait, higher priority first. */
    static final int MAX_PARALLEL = 5;

    private static volatile OkDownload singleton;

    private final DownloadOkHttp3Connection.Factory connectionFactory;
    private final DownloadStore store;
    private final ThreadPoolExecutor executor;
    private final Map<Integer, DownloadCall> running = new HashMap<>();
    private final AtomicLong sequence = new AtomicLong();

    OkDownload(DownloadOkHttp3Connection.Factory connectionFactory, DownloadStore store) {
        this.connectionFactory = connectionFactory;
        this.store = store;
        this.executor = new ThreadPoolExecutor(MAX_PARALLEL, MAX_PARALLEL, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, "OkDownload");
                    t.setDaemon(true);
                    return t;
                });
        this.executor.allowCoreThreadTimeOut(true);
    }

    public static OkDownload with() {
        if (singleton == null) {
            synchronized (OkDownload.class) {
                if (singleton == null) {
                    singleton = new OkDownload(new DownloadOkHttp3Connection.Factory(), new BreakpointStoreOnCache());
                }
            }
        }
        return singleton;
    }

    /** Must run before anything uses with(); a second instance is refused. */
    public static void setSingletonInstance(OkDownload okDownload) {
        synchronized (OkDownload.class) {
            if (singleton != null) {
                throw new IllegalArgumentException("OkDownload must be null.");
            }
            singleton = okDownload;
        }
    }

    public DownloadStore breakpointStore() {
        return store;
    }

    public DownloadOkHttp3Connection.Factory connectionFactory() {
        return connectionFactory;
    }

    synchronized boolean isRunning(DownloadTask task) {
        return running.containsKey(task.getId());
    }

    /** Queues the task; a task already running, or another writing the same file, ends as busy. */
    void enqueue(DownloadTask task) {
        DownloadCall call;
        synchronized (this) {
            if (running.containsKey(task.getId())) {
                DownloadCall.dispatchEnd(task, EndCause.SAME_TASK_BUSY, null);
                return;
            }
            File file = task.getFile();
            if (file != null) {
                for (DownloadCall other : running.values()) {
                    if (file.equals(other.task().getFile())) {
                        DownloadCall.dispatchEnd(task, EndCause.FILE_BUSY, null);
                        return;
                    }
                }
            }
            call = new DownloadCall(task, this, sequence.getAndIncrement());
            running.put(task.getId(), call);
        }
        executor.execute(call);
    }

    void cancel(DownloadTask task) {
        DownloadCall call;
        synchronized (this) {
            call = running.get(task.getId());
        }
        if (call != null && call.task() == task) {
            call.cancel();
        }
    }

    /** Called by a DownloadCall when it is done. */
    public synchronized void finished(DownloadCall call) {
        if (running.get(call.task().getId()) == call) {
            running.remove(call.task().getId());
        }
    }

    public static class Builder {
        private DownloadOkHttp3Connection.Factory connectionFactory;
        private DownloadStore store;

        /**
         * The context is ignored in this stub, while the library's builder keeps the application
         * context for its own setup.
         */
        public Builder(Context context) {
        }

        public Builder connectionFactory(DownloadOkHttp3Connection.Factory factory) {
            this.connectionFactory = factory;
            return this;
        }

        public Builder downloadStore(DownloadStore store) {
            this.store = store;
            return this;
        }

        public OkDownload build() {
            return new OkDownload(connectionFactory != null ? connectionFactory : new DownloadOkHttp3Connection.Factory(),
                    store != null ? store : new BreakpointStoreOnCache());
        }
    }
}
