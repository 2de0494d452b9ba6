/*
 * Chain step that accepts a LoadResult only when its course has validityStatus 1, and then opens
 * the PT guide page in a web view. Any other result passes to a new ExpiredCourseRouter.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.UrlHelper

class NextCourseHandler(private val presenter: BasePresenter<CCEntrancePresenterContract.View2>) :
        Processor<HomeCCTabDispatcher.LoadResult> {
    override fun process(p: HomeCCTabDispatcher.LoadResult): Boolean {
        return checkCourseValid(p)
    }

    override fun consume(p: HomeCCTabDispatcher.LoadResult) {
        routeToStudy(p)
    }

    override fun next(): Processor<HomeCCTabDispatcher.LoadResult> {
        return ExpiredCourseRouter(presenter)
    }

    /**
     * A missing course model is logged as an error and declines the result; it does not throw.
     */
    private fun checkCourseValid(conditionWrapper: HomeCCTabDispatcher.LoadResult?): Boolean {
        val model = conditionWrapper?.courseModel
        if (model == null) {
            CoreCourseLogger.logError(this, "cc course model is null")
            return false
        }
        return model.validityStatus == 1
    }

    /**
     * Reads nothing from param; the target URL is fixed.
     */
    private fun routeToStudy(param: HomeCCTabDispatcher.LoadResult?) {
        CoreCourseLogger.logInfo(this, "route to")
        presenter.view.openWebView(UrlHelper.Links.Hybrid.CoreCourseUrls.getPtGuideUrl())
    }
}
