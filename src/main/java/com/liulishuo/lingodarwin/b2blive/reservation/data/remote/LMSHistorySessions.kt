/*
 * One page of legacy past sessions plus the total page count.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import androidx.annotation.Keep

@Keep
class LMSHistorySessions(
    val legacySessions: List<LMSHistorySession>,
    val totalPage: Int
)
