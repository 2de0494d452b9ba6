/*
 * Bundles a user course, its course and two user-activity lists, for dialogs and practice dialogs.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PlanCourseModel(
    val userCourse: UserCourseModel,
    val course: CourseModel,
    val userActivityDialogs: List<UserActivityModel>,
    val userActivityPracticeDialogs: List<UserActivityModel>
) : DWRetrofitable
