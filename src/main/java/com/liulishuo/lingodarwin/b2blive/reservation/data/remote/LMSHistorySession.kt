/*
 * A legacy past session: state code, title, replay URL, tag and start seconds.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import androidx.annotation.Keep

@Keep
data class LMSHistorySession(
    val state: Int,
    val title: String,
    val replayUrl: String,
    val sessionTag: String,
    val startAtSec: Long
)
