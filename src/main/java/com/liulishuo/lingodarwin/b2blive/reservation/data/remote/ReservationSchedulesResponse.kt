/*
 * Remote schedules response holding the slots grouped by day.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import androidx.annotation.Keep

@Keep
class ReservationSchedulesResponse(
    val schedules: List<ScheduleDaily>
)
