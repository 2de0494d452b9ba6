/*
 * Routes an expired course to a web page. process passes only when a course model exists and its
 * isExpired flag is true. consume then opens the expired course URL on the view. next returns
 * null, so no processor follows this one.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.UrlHelper

class ExpiredCourseRouter(
    private val presenter: BasePresenter<CCEntrancePresenterContract.View2>
) : Processor<HomeCCTabDispatcher.LoadResult> {
    override fun next(): Processor<HomeCCTabDispatcher.LoadResult>? {
        return null
    }

    override fun process(conditionWrapper: HomeCCTabDispatcher.LoadResult): Boolean {
        // A missing course model is logged and treated the same as a course that has not expired.
        val course = conditionWrapper.courseModel ?: run {
            CoreCourseLogger.logError(this, "cc course model is null")
            return false
        }
        return course.isExpired
    }

    override fun consume(param: HomeCCTabDispatcher.LoadResult) {
        CoreCourseLogger.logInfo(this, "route to")
        presenter.view.openExpiredWebView(UrlHelper.Links.Hybrid.CoreCourseUrls.getCoreCourseExpiredUrl())
    }
}
