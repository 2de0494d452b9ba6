/*
 * Calls presenter.refreshView and completes immediately, without waiting on anything that call
 * starts, so the next task begins right away.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import rx.Single

class RefreshPresenterTask(private val presenter: RoadmapPresenter) : DwTask<Unit, Unit>() {
    override fun execute(data: Unit): Single<Unit> {
        presenter.refreshView()
        return Single.just(Unit)
    }
}
