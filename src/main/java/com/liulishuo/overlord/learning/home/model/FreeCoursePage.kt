/*
 * Models one page of free courses, where each entry carries display, progress and difficulty
 * fields and also serves as a CourseItem.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Only hasMore is declared var, so it can be reassigned after the page is built.
 */
data class FreeCoursePage(
    val courses: List<FreeCourse>,
    val marker: Int,
    var hasMore: Boolean
) : DWRetrofitable {

    data class FreeCourse(
        val courseId: String?,
        val cover: String,
        val desc: String,
        val levelOfDifficulty: Int,
        val progress: Float,
        val title: String,
        val updatedAt: Int,
        val isDiamond: Boolean,
        val actionUrl: String?
    ) : DWRetrofitable, CourseItem
}
