/*
 * Shows the premium cover on the roadmap view and completes the returned Single when the view runs
 * the callback, emitting the Unit input once.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

public class EmitInputTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {
    public override fun execute(unit: Unit): Single<Unit> {
        val subject: PublishSubject<Unit> = PublishSubject.create()
        view.showPremiumCover(Runnable { subject.onNext(unit) })
        return subject.first().toSingle()
    }
}
