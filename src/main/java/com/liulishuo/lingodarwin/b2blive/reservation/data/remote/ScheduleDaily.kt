/*
 * Groups one day's schedule slots under that day's timestamp.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import androidx.annotation.Keep

@Keep
class ScheduleDaily(
    val dailyTimestamp: Long,
    val schedules: List<ReservationSchedule>
)
