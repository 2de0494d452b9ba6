/*
 * Refreshes the roadmap through the presenter, then succeeds immediately with Unit.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import rx.Single

class RoadmapPresenterTask(private val presenter: RoadmapPresenter) : DwTask<Unit, Unit>() {

    override fun execute(param: Unit): Single<Unit> {
        // The refresh runs inside execute, before anything subscribes to the returned Single.
        presenter.refreshView()
        return Single.just(Unit)
    }
}
