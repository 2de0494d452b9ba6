package com.liulishuo.engzo.bell;

import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner;
import com.liulishuo.lingodarwin.center.task.TaskManager;

import kotlin.Metadata;

@Metadata
public final class BellApplication {
    /**
     * One TaskManager for the whole process; every getService call returns this same instance.
     */
    private static TaskManager service = new AsyncTaskRunner();
    public static final BellApplication INSTANCE = new BellApplication();

    private BellApplication() {
    }

    public final TaskManager getService() {
        return service;
    }
}
