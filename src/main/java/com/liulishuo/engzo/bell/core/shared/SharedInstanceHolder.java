package com.liulishuo.engzo.bell.core.shared;

import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner;

import kotlin.Metadata;

@Metadata
public final class SharedInstanceHolder {
    public static final SharedInstanceHolder instance = new SharedInstanceHolder();
    /**
     * One runner is created at class load and shared by every caller for the life of the process.
     */
    private static final AsyncTaskRunner cacheHelper = new AsyncTaskRunner();

    private SharedInstanceHolder() {
    }

    public final AsyncTaskRunner getCacheHelper() {
        return cacheHelper;
    }
}
