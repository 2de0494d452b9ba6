/*
 * Reports a course-related UMS action with a fixed set of course fields, then appends any extra
 * pairs the caller passes. courseTypeOf maps elite course types to short labels and tags every
 * free course as "oral". Elite courses report their link url, and free courses report their id,
 * plus their action url only when the id is null or empty.
 */
package com.liulishuo.overlord.learning.home.mode.course

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.learning.home.model.CourseItem
import com.liulishuo.overlord.learning.home.model.EliteCoursePage
import com.liulishuo.overlord.learning.home.model.FreeCoursePage

fun UmsActionHost.doCourseUmsAction(course: CourseItem, actionName: String, vararg list: Pair<String, Any?>) {
    // Free courses without an id are reported by their action url
    val uri = when (course) {
        is EliteCoursePage.EliteCourse -> course.linkUrl
        is FreeCoursePage.FreeCourse -> if (course.courseId.isNullOrEmpty()) course.actionUrl else null
        else -> null
    }
    // Fixed pairs come first and caller pairs are appended after them; for example a DarwinTe
    // elite course gives course_type "travel", course_id null and uri set to its link url.
    val pairs = listOf(
            "course_type" to course.courseTypeOf(),
            "course_id" to (course as? FreeCoursePage.FreeCourse)?.courseId,
            "uri" to uri,
            "presale_entrance" to 13
    ) + list
    doUmsAction(actionName, *pairs.toTypedArray())
}

/**
 * Elite types outside the six listed values, and items that are neither elite nor free courses,
 * get a null type.
 */
private fun CourseItem.courseTypeOf(): String? = when (this) {
    is EliteCoursePage.EliteCourse -> when (courseType) {
        LearningApi.EliteCourseType.DarwinCore.value -> "darwin"
        LearningApi.EliteCourseType.DarwinTe.value -> "travel"
        LearningApi.EliteCourseType.DarwinFreetalk.value -> "freetalk"
        LearningApi.EliteCourseType.Bell.value -> "bell"
        LearningApi.EliteCourseType.DarwinPT.value -> "darwin_pt"
        LearningApi.EliteCourseType.DarwinBE.value -> "darwin_be"
        else -> null
    }
    is FreeCoursePage.FreeCourse -> "oral"
    else -> null
}
