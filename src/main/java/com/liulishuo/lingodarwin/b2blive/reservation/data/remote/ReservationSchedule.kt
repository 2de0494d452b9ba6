/*
 * One schedule slot with start and end seconds, reservation flags and optional free counts for
 * each teacher type.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import androidx.annotation.Keep

@Keep
class ReservationSchedule(
    val id: String,
    val startAtSec: Long,
    val endAtSec: Long,
    val canReserve: Boolean,
    val reserved: Boolean,
    val teacherStatus: List<TeacherStatus>?
) {
    @Keep
    class TeacherStatus(val freeCount: Int, val teacherType: Int)
}
