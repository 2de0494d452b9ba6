/*
 * Waits for the roadmap view to finish the study-time guide, or completes at once when the caller
 * passes true to skip it.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

public class GuardedAltWaitTask(private val view: RoadmapView) : DwTask<Boolean, Unit>() {
    public override fun execute(skip: Boolean): Single<Unit> {
        // With true the view is never touched and no guide appears.
        if (skip) {
            return Single.just(Unit)
        }
        val subject: PublishSubject<Unit> = PublishSubject.create()
        view.showStudyTimeGuide(Runnable { subject.onNext(Unit) })
        return subject.first().toSingle()
    }
}
