package com.liulishuo.overlord.corecourse.migrate.cctab

import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.UrlHelper

class ExpiredCourseRouter(
    private val presenter: BasePresenter<CCTabContract.View2>
) : Processor<HomeCCTabDispatcher.LoadResult> {
    /**
     * Last link of the chain: if it does not match, no further processor is tried.
     */
    override fun next(): Processor<HomeCCTabDispatcher.LoadResult>? {
        return null
    }

    override fun doMatch(conditionWrapper: HomeCCTabDispatcher.LoadResult): Boolean {
        // A missing course model is logged and treated as no match rather than thrown.
        val course = conditionWrapper.courseModel ?: run {
            CoreCourseLogger.logError(this, "cc course model is null")
            return false
        }
        return course.isExpired
    }

    override fun process(param: HomeCCTabDispatcher.LoadResult) {
        CoreCourseLogger.logInfo(this, "route to")
        presenter.view2.openUrl(UrlHelper.Links.Hybrid.CoreCourseUrls.getCoreCourseExpiredUrl())
    }
}
