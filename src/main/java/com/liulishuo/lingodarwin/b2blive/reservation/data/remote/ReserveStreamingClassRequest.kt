/*
 * Reservation request body; RemoteReservationDataSource fills teacherType with a TeacherType
 * ordinal.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import androidx.annotation.Keep

@Keep
class ReserveStreamingClassRequest(
    val scheduleId: String,
    val teacherType: Int
)
