/*
 * Response that wraps a list of daily schedule groups.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote

import androidx.annotation.Keep

@Keep
class ReservationSchedulesResponse(val schedules: List<ScheduleDaily>)
