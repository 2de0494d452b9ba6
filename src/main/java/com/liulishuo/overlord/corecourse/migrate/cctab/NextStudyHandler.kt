/*
 * Chain step that sends the user to the Darwin view. It accepts a result only when the course and
 * its darwin are present and the validityStatus is anything except 1 or 2, and every other case
 * passes to a new UnvalidatedCourseRouter.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

class NextStudyHandler(private val presenter: BasePresenter<CCEntrancePresenterContract.View2>) :
        Processor<HomeCCTabDispatcher.LoadResult> {
    override fun process(p: HomeCCTabDispatcher.LoadResult): Boolean {
        return checkCondition(p)
    }

    override fun consume(p: HomeCCTabDispatcher.LoadResult) {
        routeToDarwin(p)
    }

    override fun next(): Processor<HomeCCTabDispatcher.LoadResult> {
        return UnvalidatedCourseRouter(presenter)
    }

    /**
     * Example: validityStatus 3 with darwin set is accepted, while status 2 or a null darwin is
     * declined.
     */
    private fun checkCondition(conditionWrapper: HomeCCTabDispatcher.LoadResult?): Boolean {
        val model = conditionWrapper?.courseModel
        if (model == null) {
            CoreCourseLogger.logError(this, "cc course model is null")
            return false
        }
        if (model.darwin == null) {
            CoreCourseLogger.logInfo(this, "darwin is null")
            return false
        }
        // Validity status 1 and 2 are left to the following handlers.
        return if (model.validityStatus == 2 ||
                model.validityStatus == 1) {
            CoreCourseLogger.logInfo(this, "cc not expired")
            false
        } else {
            true
        }
    }

    private fun routeToDarwin(param: HomeCCTabDispatcher.LoadResult?) {
        CoreCourseLogger.logInfo(this, "route to")
        // The !! assertions hold because HandlerChain calls consume only after process returned
        // true, which has already checked both the result and its course for null.
        param!!.courseModel!!.apply {
            presenter.view.showDarwin(darwin)
        }
    }
}
