/*
 * Sends a course whose validityStatus is 0 to the landing web page through the view. A missing
 * course model is logged and rejected. next names a NextCourseHandler built on the same presenter.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.UrlHelper

class UnvalidatedCourseRouter(
    private val presenter: BasePresenter<CCEntrancePresenterContract.View2>
) : Processor<HomeCCTabDispatcher.LoadResult> {
    override fun next(): Processor<HomeCCTabDispatcher.LoadResult>? {
        return NextCourseHandler(presenter)
    }

    override fun process(conditionWrapper: HomeCCTabDispatcher.LoadResult): Boolean {
        val course = conditionWrapper.courseModel ?: run {
            CoreCourseLogger.logError(this, "cc course model is null")
            return false
        }
        // Status 0 is routed here and ActiveStudyRouter takes status 2, so any other value fails
        // both checks.
        return course.validityStatus == 0
    }

    override fun consume(param: HomeCCTabDispatcher.LoadResult) {
        CoreCourseLogger.logInfo(this, "route to")
        presenter.view.openWebViewForUrl(UrlHelper.Links.Hybrid.CoreCourseUrls.getLandingUrl())
    }
}
