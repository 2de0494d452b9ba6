/*
 * Scrolls the roadmap to the given level and completes once the view runs the callback passed to
 * runWhenSettled.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

class ShowLevelTask2(private val view: RoadmapView, private val level: Int) : DwTask<Unit, Unit>() {

    override fun execute(obj: Unit): Single<Unit> {
        return showLevel(obj)
    }

    fun showLevel(obj: Unit): Single<Unit> {
        val subject = PublishSubject.create<Unit>()
        view.scrollToLevel(level)
        // The callback is registered after scrollToLevel, so the settled signal comes after the
        // scroll request. first() takes only its first run.
        view.runWhenSettled(LevelReadyRunnable(subject))
        return subject.first().toSingle()
    }

    private class LevelReadyRunnable(private val subject: PublishSubject<Unit>) : Runnable {
        override fun run() {
            subject.onNext(Unit)
        }
    }

}
