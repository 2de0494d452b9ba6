/*
 * Request body to reserve a schedule; teacherType holds a TeacherType ordinal set by
 * RemoteReservationRepository.reserveClass.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote

import androidx.annotation.Keep

@Keep
class ReserveStreamingClassRequest(val scheduleId: String, val teacherType: Int)
