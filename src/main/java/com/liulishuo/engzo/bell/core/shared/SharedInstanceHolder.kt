package com.liulishuo.engzo.bell.core.shared

import com.liulishuo.lingodarwin.center.event.EventPoolImpl

object SharedInstanceHolder {
    /**
     * One event pool is created at class load and shared by every caller for the life of the
     * process: the process trees, their processes and the lesson's pause and resume events meet
     * on it.
     */
    val cacheHelper: EventPoolImpl = EventPoolImpl()
}
