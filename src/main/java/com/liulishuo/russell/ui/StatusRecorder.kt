package com.liulishuo.russell.ui

import com.liulishuo.russell.RealName

/**
 * Keeps the last real-name status that the real-name routing has seen.
 */
internal interface StatusRecorder {
    fun record(status: RealName.Status)

    val last: RealName.Status?

    object Default : StatusRecorder {
        @Volatile
        override var last: RealName.Status? = null
            private set

        override fun record(status: RealName.Status) {
            last = status
        }
    }
}
