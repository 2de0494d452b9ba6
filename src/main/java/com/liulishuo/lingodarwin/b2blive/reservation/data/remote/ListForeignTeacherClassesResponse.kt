/*
 * One page of live classes plus the total number of pages.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import androidx.annotation.Keep

@Keep
data class ListForeignTeacherClassesResponse(
    val totalPage: Int,
    val liveClasses: List<ForeignTeacherClass>
)
