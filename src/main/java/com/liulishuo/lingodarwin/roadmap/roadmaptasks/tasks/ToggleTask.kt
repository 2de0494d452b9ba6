/*
 * Shows the assessment-ready state for the given flag on the view and completes once the view
 * calls back.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

class ToggleTask(private val view: RoadmapView, private val flag: Boolean) : DwTask<Unit, Unit>() {

    override fun execute(param: Unit): Single<Unit> {
        // first() takes the first callback only, ending the Single.
        return PublishSubject.create<Unit>().apply {
            view.showAssessmentReady(flag, Runnable {
                onNext(Unit)
            })
        }.first().toSingle()
    }
}
