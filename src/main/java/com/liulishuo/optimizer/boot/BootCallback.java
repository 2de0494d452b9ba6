package com.liulishuo.optimizer.boot;

@kotlin.Metadata
public interface BootCallback {
    void onTaskDone(StartupMetric startupMetric);
}
