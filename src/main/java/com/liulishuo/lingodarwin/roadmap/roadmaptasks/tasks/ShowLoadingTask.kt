package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

/**
 * Shows loading and holds the chain until the view's completion callback fires.
 */
public class ShowLoadingTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {
    public override fun execute(unit: Unit): Single<Unit> {
        val subject: PublishSubject<Unit> = PublishSubject.create()
        view.showLoading(Runnable { subject.onNext(Unit) })
        // Only the first callback counts; later ones are ignored.
        return subject.first().toSingle()
    }
}
