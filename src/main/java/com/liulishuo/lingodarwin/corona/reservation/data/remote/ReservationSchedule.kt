/*
 * Network model of one bookable schedule slot, with start and end times and an optional list of
 * per-teacher-type free counts.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote

import androidx.annotation.Keep

@Keep
class ReservationSchedule(
        val id: String,
        val reserved: Boolean,
        val startTimeAtSec: Long,
        val canReserve: Boolean,
        @Suppress("unused")
        val endTimeAtSec: Long,
        val teacherStatus: List<TeacherStatus>?
) {
    /**
     * Free count for one teacher type, with the type given as a plain int.
     */
    @Keep
    class TeacherStatus(
            val freeCount: Int,
            val teacherType: Int
    )
}
