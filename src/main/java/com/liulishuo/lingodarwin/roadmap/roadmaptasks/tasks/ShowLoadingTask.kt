package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

/**
 * Holds the chain until the road map has settled, then clears the loading state.
 */
public class ShowLoadingTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {
    public override fun execute(unit: Unit): Single<Unit> {
        val subject: PublishSubject<Unit> = PublishSubject.create()
        view.runWhenSettled(Runnable {
            view.setStatus(0, null)
            subject.onNext(Unit)
        })
        // Only the first callback counts; later ones are ignored.
        return subject.first().toSingle()
    }
}
