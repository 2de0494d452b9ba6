/*
 * Animates the unlocking of the milestone at seq and completes when the view's completion callback
 * first fires; any later signals are dropped.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

class SelectSeqTask(private val view: RoadmapView, private val seq: Int) : DwTask<Unit, Unit>() {
    override fun execute(data: Unit): Single<Unit> {
        val emitter = PublishSubject.create<Unit>()
        view.unlockMilestoneAnimated(seq) { emitter.onNext(Unit) }
        return emitter.first().toSingle()
    }
}
