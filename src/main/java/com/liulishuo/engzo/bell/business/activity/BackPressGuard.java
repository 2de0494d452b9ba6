package com.liulishuo.engzo.bell.business.activity;

import kotlin.Metadata;

@Metadata
public interface BackPressGuard {
    /**
     * Reports whether going back is allowed right now.
     */
    boolean canGoBack();
}
