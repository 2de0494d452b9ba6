/*
 * A single callback that receives a StartupMetric when a boot task is done.
 */
package com.liulishuo.optimizer.boot;

public interface BootCallback {
    void onTaskDone(StartupMetric startupMetric);
}
