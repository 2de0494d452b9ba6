/*
 * Interface whose default methods report playback timings as OLLiveLessons metrics and logs.
 * Implementers can override getThanosParams to attach extra parameters to every metric.
 */
package com.liulishuo.overlord.live.api.util.tracking

import com.liulishuo.thanossdk.api.ThanosApi2

interface Tracker {
    fun logMetric(action: String, value: Double) {
        ThanosApi2
            .getApiInstance()
            .reportMetric(
                "OLLiveLessons",
                action,
                value,
                getThanosParams()
            )
    }

    fun getThanosParams(): Map<String, String> = emptyMap()

    /**
     * The duration is sent as a double, in whatever unit the caller passes, and is also logged.
     */
    fun onPlaybackWaiting(duration: Long) {
        logMetric("playbackWaitingDuration", duration.toDouble())
        LessonLogger.info("playbackWaitingDuration", "playbackWaitingDuration = $duration")
    }

    fun onPlaybackInterrupted(duration: Long) {
        logMetric("playbackInterruptionDuration", duration.toDouble())
        LessonLogger.info(
            "playbackInterruptionDuration",
            "playbackInterruptionDuration = $duration"
        )

    }

    /**
     * Player errors are only logged, never reported as a metric.
     */
    fun onPlayerError(error: Throwable?) {
        LessonLogger.error(
            "PlayerError",
            "PlayerError = $error"
        )
    }

}
