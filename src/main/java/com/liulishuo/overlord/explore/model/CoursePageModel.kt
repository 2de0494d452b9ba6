/*
 * Holds one page of recommended courses, with the current page number and a total.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CoursePageModel(
    val currentPage:Int,
    val total:Int,
    val courses: List<RecommendCourseModel>
) : DWRetrofitable
