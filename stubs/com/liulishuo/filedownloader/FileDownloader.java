// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader, not to be used): creates the
// tasks and runs them on its own threads (in this process; there is no download service).
package com.liulishuo.filedownloader;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class FileDownloader {
    /** Downloads that run at once. */
    static final int MAX_PARALLEL = 3;

    private static final FileDownloader INSTANCE = new FileDownloader();
    private static volatile Context appContext;

    private final ThreadPoolExecutor executor;
    private final Map<Integer, BaseDownloadTask> running = new HashMap<>();
    private final List<BaseDownloadTask> queued = new ArrayList<>();
    private final ExecutorService serial = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FileDownloader-serial");
        t.setDaemon(true);
        return t;
    });
    private volatile OkHttpClient client;

    private FileDownloader() {
        // The pool is fixed at MAX_PARALLEL threads here; in the library the number of network
        // threads can be changed (setMaxNetworkThreadCount).
        executor = new ThreadPoolExecutor(MAX_PARALLEL, MAX_PARALLEL, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, "FileDownloader");
                    t.setDaemon(true);
                    return t;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    /** The downloads run in this process, so there is no service to bind. */
    public void bindService() {
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(this, url);
    }

    /** Runs the tasks queued for this listener, side by side or (isSerial) one after another. */
    public boolean start(FileDownloadListener listener, boolean isSerial) {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        synchronized (this) {
            for (Iterator<BaseDownloadTask> it = queued.iterator(); it.hasNext(); ) {
                BaseDownloadTask task = it.next();
                if (task.getListener() == listener) {
                    tasks.add(task);
                    it.remove();
                }
            }
        }
        if (tasks.isEmpty()) {
            return false;
        }
        if (isSerial) {
            for (BaseDownloadTask task : tasks) {
                if (claim(task)) {
                    serial.execute(task::run);
                }
            }
        } else {
            for (BaseDownloadTask task : tasks) {
                launch(task);
            }
        }
        return true;
    }

    public void pause(int id) {
        BaseDownloadTask task;
        synchronized (this) {
            task = running.get(id);
        }
        if (task != null) {
            task.pause();
        }
    }

    /** Pauses every task of this listener, queued ones included. */
    public void pause(FileDownloadListener listener) {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        synchronized (this) {
            for (BaseDownloadTask task : running.values()) {
                if (task.getListener() == listener) {
                    tasks.add(task);
                }
            }
            queued.removeIf(task -> task.getListener() == listener);
        }
        for (BaseDownloadTask task : tasks) {
            task.pause();
        }
    }

    public void pauseAll() {
        List<BaseDownloadTask> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(running.values());
            queued.clear();
        }
        for (BaseDownloadTask task : tasks) {
            task.pause();
        }
    }

    synchronized void addToQueue(BaseDownloadTask task) {
        queued.add(task);
    }

    void launch(BaseDownloadTask task) {
        if (claim(task)) {
            executor.execute(task::run);
        }
    }

    /** Registers the task as running; a task of the same url and path already running makes it warn. */
    private boolean claim(BaseDownloadTask task) {
        synchronized (this) {
            BaseDownloadTask other = running.get(task.getId());
            if (other != null && other != task && other.isRunning()) {
                task.warnBusy();
                return false;
            }
            if (other == task && task.isRunning()) {
                return false;
            }
            running.put(task.getId(), task);
        }
        task.markPending();
        return true;
    }

    synchronized void finished(BaseDownloadTask task) {
        if (running.get(task.getId()) == task) {
            running.remove(task.getId());
        }
    }

    File defaultDir() {
        Context context = appContext;
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "filedownloader");
    }

    OkHttpClient client() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (this) {
                if (client == null) {
                    client = new OkHttpClient();
                }
                c = client;
            }
        }
        return c;
    }
}
