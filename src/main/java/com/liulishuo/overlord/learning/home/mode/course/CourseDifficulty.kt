/*
 * Wraps free-course page entries as CourseEntity items and turns a numeric difficulty level into a
 * localized label string; the CourseDifficulty object only forwards to these two top-level
 * functions.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.content.Context
import com.liulishuo.overlord.learning.LearningResource
import com.liulishuo.overlord.learning.home.model.FreeCoursePage

/**
 * 包装为 [CourseEntity]
 */
internal fun wrapCourses(list: List<FreeCoursePage.FreeCourse>): List<CourseEntity> {
    return list.toCourseItems()
}

/**
 * 包装为 [CourseEntity]
 */
private fun List<FreeCoursePage.FreeCourse>.toCourseItems(): List<CourseEntity> {
    // Builds one CourseEntity per course in the same order, so an empty list gives an empty list.
    return map {
        CourseEntity(it)
    }
}

/**
 * 获取难度标签
 */
fun getDifficultyLabel(level: Int, context: Context): String {
    return context.getString(
        when (level) {
            // Only levels 1, 2 and 3 have their own strings; any other value, such as 0, negatives
            // or 5, falls through to the level-4 label.
            1 -> LearningResource.StringRes2.learning_speaking_course_difficulty_level1
            2 -> LearningResource.StringRes2.learning_speaking_course_difficulty_level2
            3 -> LearningResource.StringRes2.learning_speaking_course_difficulty_level3
            else -> LearningResource.StringRes2.learning_speaking_course_difficulty_level4
        }
    )
}

/** The course helpers above, as the adapters call them. */
internal object CourseDifficulty {
    fun toEntities(list: List<FreeCoursePage.FreeCourse>): List<CourseEntity> = wrapCourses(list)

    fun getLabel(level: Int, context: Context): String = getDifficultyLabel(level, context)

    /**
     * Returns the same text as getLabel, since both forward to getDifficultyLabel.
     */
    fun getDifficultyText(level: Int, context: Context): String = getDifficultyLabel(level, context)
}
