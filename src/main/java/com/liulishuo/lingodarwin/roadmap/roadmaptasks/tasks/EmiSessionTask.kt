/*
 * Hands the latest EMI session, which may be null, to the roadmap view together with a callback,
 * and completes the task once the view runs that callback. The view decides when its result
 * display is finished.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import rx.Single
import rx.subjects.PublishSubject

class EmiSessionTask(private val emiSession: LatestEMISession?, private val view: RoadmapView) : DwTask<Unit, Unit>() {

    override fun execute(obj: Unit): Single<Unit> {
        return waitForSession(obj)
    }

    fun waitForSession(obj: Unit): Single<Unit> {
        val subject = PublishSubject.create<Unit>()
        view.showEmiSessionResult(emiSession, SessionReadyRunnable(subject, obj))
        // first() keeps only the first signal from the subject, so any later runs of the callback
        // are ignored.
        return subject.first().toSingle()
    }

    private class SessionReadyRunnable(private val subject: PublishSubject<Unit>, private val u: Unit) : Runnable {
        override fun run() {
            subject.onNext(u)
        }
    }

}
