package com.liulishuo.lingodarwin.dispatch;

import kotlin.Metadata;

@Metadata
public interface CountDownCallback {
    /**
     * Called once the countdown ends.
     */
    void onFinish();

    void onIdle();
}
