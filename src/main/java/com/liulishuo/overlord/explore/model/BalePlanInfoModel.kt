/*
 * Groups three integer plan figures, lesson count per section, section count and deadline, into
 * one serializable value.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class BalePlanInfoModel(
    val sectionLessonsCount: Int,
    val sectionCount: Int,
    val deadline: Int
) : DWRetrofitable, Serializable
