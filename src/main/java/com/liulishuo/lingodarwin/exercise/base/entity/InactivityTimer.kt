package com.liulishuo.lingodarwin.exercise.base.entity

import android.os.SystemClock

/**
 * This class is used for computing the amount of time user takes to
 * produce his/her answer.
 */
internal class InactivityTimer {
    companion object {
        private const val TIMEOUT_VALUE = 15_000L
    }

    private var timeStamp: Long = 0

    fun reset() {
        timeStamp = 0L
    }

    fun start() {
        // Only the first start after construction or reset records the time; later calls keep the
        // original timestamp.
        if (timeStamp == 0L) {
            timeStamp = SystemClock.elapsedRealtime()
        }
    }

    fun isTimeout(): Boolean {
        return (SystemClock.elapsedRealtime() - timeStamp) > TIMEOUT_VALUE
    }
}
