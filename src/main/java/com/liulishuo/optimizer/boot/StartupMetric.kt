package com.liulishuo.optimizer.boot

/**
 * One start of the app, on the [android.os.SystemClock.elapsedRealtime] clock: the process start,
 * the Application's init from start to end, and each activity measured since, from its creation to
 * its first drawn frame, in the order they drew.
 */
data class StartupMetric(
    val processStartTime: Long,
    val initStartTime: Long,
    val initEndTime: Long,
    val activityMetrics: List<ActivityMetric>
) {
    data class ActivityMetric(
        val activityClass: Class<*>,
        val startTime: Long,
        val endTime: Long
    )
}
