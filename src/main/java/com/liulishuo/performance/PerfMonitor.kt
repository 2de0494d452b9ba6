package com.liulishuo.performance

/**
 * The app's one monitor: the page trackers build their callbacks on it, and they take it as the
 * [ReporterRegistry] that [MonitorFactory.create] makes (PageSwitchTracker refuses any other).
 */
class PerfMonitor private constructor() {
    companion object {
        private val instance = MonitorFactory.create()

        @JvmStatic
        fun getInstance(): MonitorFactory = instance
    }
}
