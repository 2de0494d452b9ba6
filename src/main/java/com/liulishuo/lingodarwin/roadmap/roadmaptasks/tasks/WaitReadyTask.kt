/*
 * Completes once the roadmap view runs the callback passed to runWhenSettled, so a task sequence
 * can pause until the view has settled.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

class WaitReadyTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {

    override fun execute(obj: Unit): Single<Unit> {
        return waitForReady(obj)
    }

    fun waitForReady(obj: Unit): Single<Unit> {
        val subject = PublishSubject.create<Unit>()
        view.runWhenSettled(ReadyRunnable(subject))
        // first() keeps only the first signal from the subject and turns it into a single Unit
        // value.
        return subject.first().toSingle()
    }

    private class ReadyRunnable(private val subject: PublishSubject<Unit>) : Runnable {
        override fun run() {
            subject.onNext(Unit)
        }
    }

}
