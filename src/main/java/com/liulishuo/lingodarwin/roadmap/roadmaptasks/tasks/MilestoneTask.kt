/*
 * Asks the roadmap view to show a milestone, passing its level, sequence, ID, label, enabled flag
 * and presenter, and finishes when the view runs the completion Runnable.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

class MilestoneTask(
    private val level: Int,
    private val seq: Int,
    private val milestoneID: String,
    private val milestoneLabel: String,
    private val view: RoadmapView,
    private val enabled: Boolean,
    private val presenter: RoadmapPresenter
) : DwTask<Unit, Unit>() {

    override fun execute(param: Unit): Single<Unit> {
        // The subject bridges the view's callback into Rx: onNext from the Runnable becomes the
        // Single's value, and first() keeps only one emission.
        return PublishSubject.create<Unit>().apply {
            view.showMilestone(
            level,
            seq,
            milestoneID,
            milestoneLabel,
            enabled,
            presenter,
            Runnable {
                onNext(Unit)
            })
        }.first().toSingle()
    }
}
