/*
 * Groups the reservation schedules of one day under that day's timestamp.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote

import androidx.annotation.Keep

@Keep
class ScheduleDaily(val dailyTimestamp: Long, val schedules: List<ReservationSchedule>)
