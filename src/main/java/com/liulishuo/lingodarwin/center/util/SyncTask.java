package com.liulishuo.lingodarwin.center.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work that brings local records to the server, run on its own single background thread, one
 * pass after the other: {@link #trigger()} asks for a pass ({@link #performSync()}), one asked
 * for while another waits is dropped; {@link #schedule(SyncCallback)} queues a pass that reports
 * to the callback ({@link #syncWithCallback(SyncCallback)}).
 */
public abstract class SyncTask {

    public interface SyncCallback {
        /** Whether the records were all sent. */
        void onResult(boolean success);
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SyncTask");
        thread.setDaemon(true);
        return thread;
    });

    private boolean pending;

    public abstract void performSync();

    public abstract void syncWithCallback(SyncCallback callback);

    public void trigger() {
        synchronized (this) {
            if (pending) {
                return;
            }
            pending = true;
        }
        executor.execute(() -> {
            synchronized (SyncTask.this) {
                pending = false;
            }
            performSync();
        });
    }

    public void schedule(final SyncCallback callback) {
        executor.execute(() -> syncWithCallback(callback));
    }
}
