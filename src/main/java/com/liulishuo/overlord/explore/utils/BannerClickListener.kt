package com.liulishuo.overlord.explore.utils

import com.liulishuo.overlord.explore.model.DMPCommercialCourse
import com.liulishuo.overlord.explore.model.DmpBaleCourseModel
import com.liulishuo.overlord.explore.model.DmpCourseModel
import com.liulishuo.overlord.explore.model.DmpThemeCourseModel

/**
 * What the explore page's modules report to their page: clicks to log, and lists, courses and
 * plans to open.
 */
interface BannerClickListener {
    fun onModuleItemClick(
        moduleStyle: String,
        itemIndex: Int,
        uri: String,
        courseId: String,
        boxId: Int,
        resourceId: Int,
        strategyId: Int,
        tabIndex: Int? = null,
        resourceType: String = "",
        itemStyle: String = ""
    )

    fun onModuleMoreClick(moduleName: String, boxId: Int, moduleStyle: String)

    fun onTopCategoryClick(position: Int, uri: String?, boxId: Int, resourceId: Int, strategyId: Int)

    fun onExploreBannerClick(uri: String?, moduleStyle: Int, boxId: Int, resourceId: Int, strategyId: Int)

    fun openSimpleCourseList(title: String, data: ArrayList<DMPCommercialCourse>)

    fun openThemeCourse(index: Int, model: DmpThemeCourseModel)

    fun openCourse(dmpCourse: DmpCourseModel)

    fun refreshLearningPage(showGenerating: Boolean)

    fun openBaleCourseList(dmpModel: DmpBaleCourseModel)

    /** A module's list scrolled: which items are seen is counted again. */
    fun recomputeExposure()
}
