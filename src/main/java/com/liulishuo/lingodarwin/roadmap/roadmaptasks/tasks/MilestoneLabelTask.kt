/*
 * Shows the assessment-success display with the milestone label and emits Unit once the view runs
 * the passed Runnable.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

class MilestoneLabelTask(
    private val view: RoadmapView,
    private val milestoneLabel: String
) : DwTask<Unit, Unit>() {

    override fun execute(param: Unit): Single<Unit> {
        // first() lets only the first callback through, so the Single succeeds exactly once.
        return PublishSubject.create<Unit>().apply {
            view.showAssessmentSuccess(milestoneLabel, Runnable { onNext(Unit) })
        }.first().toSingle()
    }
}
