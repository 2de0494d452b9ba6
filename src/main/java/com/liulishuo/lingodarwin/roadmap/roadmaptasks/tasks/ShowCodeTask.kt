/*
 * Shows the study-button guide on the roadmap view and completes the returned Single when the view
 * calls back. Only the first callback counts, because of first().
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

public class ShowCodeTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {
    public override fun execute(unit: Unit): Single<Unit> {
        val subject: PublishSubject<Unit> = PublishSubject.create()
        view.showStudyButtonGuide(Runnable { subject.onNext(Unit) })
        return subject.first().toSingle()
    }
}
