package com.liulishuo.lingodarwin.center.crash;

import com.liulishuo.lingodarwin.center.task.Task;

/**
 * The event of an uncaught exception, dispatched (as {@link #EVENT_ID}) to the listeners that
 * must save their state before the process ends.
 */
public class UncaughtExceptionTask extends Task {
    public static final String EVENT_ID = "event.uncaught.exception";

    private final Thread thread;
    private final Throwable throwable;

    public UncaughtExceptionTask(Thread thread, Throwable throwable) {
        super(EVENT_ID);
        this.thread = thread;
        this.throwable = throwable;
    }

    public Thread getThread() {
        return thread;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
