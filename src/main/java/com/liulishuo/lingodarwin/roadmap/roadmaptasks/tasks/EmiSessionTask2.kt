/*
 * Shows the EMI report for the given session on the roadmap view and completes once the view
 * reports back through the Runnable it is handed.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import rx.Single
import rx.subjects.PublishSubject

class EmiSessionTask2(
    private val session: LatestEMISession?,
    private val view: RoadmapView
) : DwTask<Unit, Unit>() {

    override fun execute(param: Unit): Single<Unit> {
        // The subject turns the view's callback into Rx; first() lets only the first call through,
        // so later calls are ignored.
        return PublishSubject.create<Unit>().apply {
            view.showEmiReport(session, Runnable {
                onNext(Unit)
            })
        }.first().toSingle()
    }
}
