package com.liulishuo.optimizer.boot

import android.os.Build
import android.os.Process
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Measures the app's start: the Application reports when its init started and ended
 * ([reportStartup]), activities report their first frame ([BootTimeRecorder]); once both are
 * known, every callback gets the [StartupMetric], and again with each later activity.
 */
object BootOptimizer {

    private val callbacks = CopyOnWriteArrayList<BootCallback>()

    /** The init's start and end; null until [reportStartup]. */
    @Volatile
    private var init: Pair<Long, Long>? = null

    @JvmStatic
    fun addCallback(callback: BootCallback) {
        callbacks.add(callback)
    }

    /**
     * @param initStartTime when the Application's init started (elapsedRealtime)
     * @param initEndTime when it ended (elapsedRealtime)
     */
    @JvmStatic
    fun reportStartup(initStartTime: Long, initEndTime: Long) {
        init = initStartTime to initEndTime
        dispatch()
    }

    internal fun dispatch() {
        val (initStart, initEnd) = init ?: return
        val activities = BootTimeRecorder.activityMetrics()
        if (activities.isEmpty()) {
            return
        }
        val metric = StartupMetric(processStartTime(initStart), initStart, initEnd, activities)
        for (callback in callbacks) {
            callback.onTaskDone(metric)
        }
    }

    /** The process start where the system knows it (API 24+), else the init's start. */
    private fun processStartTime(initStart: Long): Long {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val start = Process.getStartElapsedRealtime()
            if (start in 1..initStart) {
                return start
            }
        }
        return initStart
    }
}
