package com.liulishuo.lingodarwin.dispatch;

import kotlin.Metadata;

@Metadata
public interface CountDownTickListener {
    /**
     * remaining counts down toward zero out of total.
     */
    void onTick(int remaining, int total);
}
