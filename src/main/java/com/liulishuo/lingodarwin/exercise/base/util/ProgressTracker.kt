/*
 * Reports progress as a fraction while limiting how often the action runs. Each update stores the
 * latest counts and reposts a delayed delivery on the main looper. It calls the action at once,
 * cancelling that post, only when the interval has passed since the last direct call or progress
 * is complete. reset clears the counters and drops any pending post.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class ProgressTracker(
    private val intervalMillis: Int = 30,
    val action: (Float) -> Unit
) {
    private var lastTimestamp = 0L
    private var currentProgress: Int = 0
    private var totalProgress: Int = 0

    private val handler = Handler(Looper.getMainLooper())

    private val updateRunnable = Runnable {
        // The fraction is current over total, so 30 of 120 reports 0.25.
        action.invoke(currentProgress.toFloat() / totalProgress.toFloat())
    }

    fun update(currentProgress: Int, totalProgress: Int) {

        this.currentProgress = currentProgress
        this.totalProgress = totalProgress

        handler.removeCallbacks(updateRunnable)
        handler.postDelayed(updateRunnable, intervalMillis.toLong())

        // Throttled: the delayed post delivers the latest value unless the interval passed or progress is complete.
        if (SystemClock.uptimeMillis() - lastTimestamp < intervalMillis && currentProgress != totalProgress) {
            return
        }

        lastTimestamp = SystemClock.uptimeMillis()

        handler.removeCallbacks(updateRunnable)

        updateRunnable.run()
    }

    fun reset() {
        lastTimestamp = 0L
        currentProgress = 0
        totalProgress = 1
        handler.removeCallbacks(updateRunnable)
    }
}
