package com.liulishuo.lingodarwin.course.assets;

import kotlin.Metadata;

@Metadata
public interface Refreshable {
    /**
     * Lets callers avoid starting a refresh while one is already in progress.
     */
    boolean isRefreshing();

    void refresh();
}
