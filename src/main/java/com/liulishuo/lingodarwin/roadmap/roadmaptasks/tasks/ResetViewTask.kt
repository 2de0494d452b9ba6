package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

/**
 * Waits for the view's reset callback, then sets state 1 before completing.
 */
class ResetViewTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {
    override fun execute(data: Unit): Single<Unit> {
        val emitter = PublishSubject.create<Unit>()
        view.resetUserPosition()
        view.runWhenSettled {
            // State is set before emitting, so the next task sees the updated state: loading (1)
            // until ShowLoadingTask sees the road map settled.
            view.setStatus(1, null)
            emitter.onNext(Unit)
        }
        return emitter.first().toSingle()
    }
}
