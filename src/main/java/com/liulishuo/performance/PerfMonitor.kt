package com.liulishuo.performance

/**
 * The app's one monitor factory: the page trackers build their callbacks on it.
 */
class PerfMonitor private constructor() : MonitorFactory() {
    companion object {
        private val instance = PerfMonitor()

        @JvmStatic
        fun getInstance(): PerfMonitor = instance
    }
}
