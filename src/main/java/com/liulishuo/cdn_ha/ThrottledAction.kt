package com.liulishuo.cdn_ha

// Runs upstream on mq at most once per interval; calls made while a run is pending
// or too soon after the last one are dropped.
class ThrottledAction<T>(val upstream: (callback: (T) -> Unit) -> Unit, val intervalMillis: Long, val mq: (action: (Unit) -> Unit) -> Unit) : ((T) -> Unit) -> Unit {

    private var running = false
    private var lastRunTime : Long = 0

    override fun invoke(callback: (T) -> Unit) {
        // running and lastRunTime are touched only inside mq actions.
        mq {
            if (running) return@mq
            val now = System.currentTimeMillis()
            if (now - lastRunTime < intervalMillis) return@mq
            running = true
            upstream { t: T -> mq {
                try {
                    callback(t)
                } finally {
                    // Runs in finally, so a throwing callback still clears running, and the
                    // interval is counted from when the callback ended.
                    lastRunTime = System.currentTimeMillis()
                    running = false
                }
                 }}
        }
    }
}
