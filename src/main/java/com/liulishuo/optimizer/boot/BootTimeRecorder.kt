package com.liulishuo.optimizer.boot

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps, for each activity that reports its first frame, when it was created and when that frame
 * was drawn; each record is handed on to [BootOptimizer].
 */
object BootTimeRecorder {

    private val metrics = CopyOnWriteArrayList<StartupMetric.ActivityMetric>()

    fun record(activityClass: Class<*>, startTime: Long, endTime: Long) {
        metrics.add(StartupMetric.ActivityMetric(activityClass, startTime, endTime))
        BootOptimizer.dispatch()
    }

    internal fun activityMetrics(): List<StartupMetric.ActivityMetric> = metrics.toList()
}
