package com.liulishuo.russell.ui

import com.liulishuo.russell.RealName

/**
 * Keeps the last real-name status that the real-name routing has seen.
 */
internal interface StatusRecorder {
    fun record(status: RealName.Status)

    val last: RealName.Status?

    /** Records into the screens' store of the status (Tracker.RealNameStatusStore). */
    object Default : StatusRecorder {
        override val last: RealName.Status?
            get() = Tracker.RealNameStatusStore.status

        override fun record(status: RealName.Status) {
            Tracker.RealNameStatusStore.status = status
        }
    }
}
