/*
 * Wraps one free course as a list item for the course adapter, with equality and hash delegated to
 * the wrapped course.
 */
package com.liulishuo.overlord.learning.home.mode.course

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.overlord.learning.home.model.FreeCoursePage

/**
 * 课程卡片
 */
internal class CourseEntity(
        val course: FreeCoursePage.FreeCourse
) : MultiItemEntity {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CourseEntity && course == other.course) return true
        return false
    }

    override fun hashCode(): Int {
        return course.hashCode()
    }

    override fun toString(): String {
        return "CourseEntity(course=$course)"
    }

    /**
     * Always 0, which FreeCourseAdapter maps to the course card layout.
     */
    override fun getItemType(): Int = 0
}
