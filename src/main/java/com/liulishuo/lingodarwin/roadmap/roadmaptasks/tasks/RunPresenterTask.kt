/*
 * Calls presenter.showNextGuide and completes immediately, so a chain moves on without waiting for
 * anything that call begins.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import rx.Single

class RunPresenterTask(private val presenter: RoadmapPresenter) : DwTask<Unit, Unit>() {
    override fun execute(data: Unit): Single<Unit> {
        presenter.showNextGuide()
        return Single.just(Unit)
    }
}
