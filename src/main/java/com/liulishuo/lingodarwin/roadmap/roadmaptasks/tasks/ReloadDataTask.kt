/*
 * Calls presenter.loadUserBadges and completes at once; the task does not wait on anything that
 * call starts before the next task runs.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import rx.Single

class ReloadDataTask(private val presenter: RoadmapPresenter) : DwTask<Unit, Unit>() {
    override fun execute(data: Unit): Single<Unit> {
        presenter.loadUserBadges()
        return Single.just(Unit)
    }
}
