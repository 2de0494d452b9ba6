/*
 * Decides whether a loaded course tab result is an active study case and, if so, shows it and
 * starts the presenter's extra loads. process logs and rejects the first missing value among
 * courseModel, its packageModel and studyMilestone, and studyStatusModel, then requires
 * validityStatus 2. consume unwraps courseModel and studyStatusModel with !!, so it depends on
 * those checks having passed. next names a NextStudyHandler built on the same presenter.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

class ActiveStudyRouter(
    private val presenter: BasePresenter<CCEntrancePresenterContract.View2>
) : Processor<HomeCCTabDispatcher.LoadResult> {

    override fun next(): Processor<HomeCCTabDispatcher.LoadResult>? {
        return NextStudyHandler(presenter)
    }

    override fun process(conditionWrapper: HomeCCTabDispatcher.LoadResult): Boolean {
        val course = conditionWrapper.courseModel ?: run {
            CoreCourseLogger.logError(this, "cc course model is null")
            return false
        }

        if (course.packageModel == null) {
            CoreCourseLogger.logError(this, "cc package model is null")
            return false
        }

        if (course.studyMilestone == null) {
            CoreCourseLogger.logError(this, "cc study milestone is null")
            return false
        }

        conditionWrapper.studyStatusModel ?: run {
            CoreCourseLogger.logError(this, "cc study model is null")
            return false
        }

        // Even with every model present, any status other than 2, such as 0, returns false.
        return course.validityStatus == 2
    }

    override fun consume(param: HomeCCTabDispatcher.LoadResult) {
        CoreCourseLogger.logInfo(this, "route to")
        presenter.view.showCourse(param.courseModel!!, param.studyStatusModel!!)
        val p = presenter
        // The extra loads run only for the concrete CCEntrancePresenter; any other BasePresenter
        // only gets the course shown.
        if (p is CCEntrancePresenterContract.CCEntrancePresenter) {
            p.loadElite()
            p.loadSocial()
            p.loadLiveSession()
            p.loadOperations()
            p.loadBanner()
        }
    }
}
