/*
 * One response page of reserved sessions, together with the total page count.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote

import androidx.annotation.Keep
import com.liulishuo.lingodarwin.corona.schedule.data.remote.Session

@Keep
class HistorySessions(val sessions: List<Session>, val totalPage: Int)
