/*
 * One page of foreign-teacher classes, with the total page count and the index of a recommended
 * class.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote

import androidx.annotation.Keep

@Keep
data class ListForeignTeacherClassesResponse(
        val totalPage: Int,
        val recommendClassIndex: Int,
        val foreignTeacherClasses: List<ForeignTeacherClass>
)
