/*
 * One page of finished courses, made up of the page index, the total count and that page's
 * courses.
 */
package com.liulishuo.overlord.learning.finished.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FinishedCoursePageModel(
    val currentPage: Int,
    val total: Int,
    val courses: List<FinishedCourseModel>
) : DWRetrofitable
