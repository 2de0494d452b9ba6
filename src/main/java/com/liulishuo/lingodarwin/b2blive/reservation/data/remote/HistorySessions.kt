/*
 * One page of past sessions, with the total page count for paging further.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import androidx.annotation.Keep
import com.liulishuo.lingodarwin.b2blive.schedule.data.remote.Session

@Keep
class HistorySessions(
    val sessions: List<Session>,
    val totalPage: Int
)
