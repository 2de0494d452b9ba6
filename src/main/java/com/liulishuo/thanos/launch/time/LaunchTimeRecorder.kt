package com.liulishuo.thanos.launch.time

/**
 * The time points of one launch (microseconds), as AppLaunchTimeTracker records them; 0 means not
 * recorded. A hot launch starts at the page resume recorded while it is in progress.
 */
internal object LaunchTimeRecorder {
    private var processStartUsec = 0L
    private var appCreatedUsec = 0L
    private var mainActivityCreatedUsec = 0L
    private var pageCreateUsec = 0L
    private var pageStartUsec = 0L
    private var hotStartUsec = 0L

    fun recordColdLaunchStart(timestamp: Long) {
        processStartUsec = timestamp
    }

    fun recordAppCreated(timestamp: Long) {
        appCreatedUsec = timestamp
    }

    fun recordMainActivityCreated(timestamp: Long) {
        mainActivityCreatedUsec = timestamp
    }

    fun recordPageCreate(timestamp: Long) {
        pageCreateUsec = timestamp
    }

    fun recordPageStart(timestamp: Long) {
        pageStartUsec = timestamp
    }

    fun recordPageResume(timestamp: Long) {
        hotStartUsec = timestamp
    }

    fun getProcessStartUsec() = processStartUsec
    fun getAppCreatedUsec() = appCreatedUsec
    fun getMainActivityCreatedUsec() = mainActivityCreatedUsec
    fun getPageCreateUsec() = pageCreateUsec
    fun getPageStartUsec() = pageStartUsec
    fun getHotStartUsec() = hotStartUsec

    fun reset() {
        processStartUsec = 0L
        appCreatedUsec = 0L
        mainActivityCreatedUsec = 0L
        pageCreateUsec = 0L
        pageStartUsec = 0L
        hotStartUsec = 0L
    }
}
