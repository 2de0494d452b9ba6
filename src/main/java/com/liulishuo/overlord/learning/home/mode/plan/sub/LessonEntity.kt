/*
 * Pairs a study-plan lesson with its course, plus two display flags. Only showSpace can change
 * after creation.
 */
package com.liulishuo.overlord.learning.home.mode.plan.sub

import com.liulishuo.overlord.learning.home.model.StudyPlan

data class LessonEntity(
    val course: StudyPlan.StudyPlanSection.StudyPlanCourse,
    val lesson: StudyPlan.StudyPlanSection.StudyPlanCourse.StudyPlanLesson,
    val showCourse: Boolean,
    var showSpace: Boolean
)
