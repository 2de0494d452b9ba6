package com.liulishuo.lingodarwin.center.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Work that runs again and again on its own background thread: {@link #execute()} runs once when
 * the task is made and then once every period, until {@link #cancel()}.
 */
public abstract class RepeatingTask {

    private static final long DEFAULT_PERIOD_SECONDS = 60;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "RepeatingTask");
        thread.setDaemon(true);
        return thread;
    });

    public RepeatingTask() {
        this(DEFAULT_PERIOD_SECONDS);
    }

    public RepeatingTask(long periodSeconds) {
        executor.scheduleWithFixedDelay(() -> {
            try {
                execute();
            } catch (RuntimeException e) {
                // One failed run must not stop the runs that follow.
                e.printStackTrace();
            }
        }, 0, periodSeconds, TimeUnit.SECONDS);
    }

    public abstract void execute();

    public void cancel() {
        executor.shutdownNow();
    }
}
