/*
 * Completes at once when presenter.checkVersionUpgrade returns false; when it returns true, the
 * returned Single instead waits for that call's callback, and only the callback's first signal
 * counts.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import rx.Single
import rx.subjects.PublishSubject

class ConditionalWaitTask(private val presenter: RoadmapPresenter) : DwTask<Unit, Unit>() {
    override fun execute(data: Unit): Single<Unit> {
        val emitter = PublishSubject.create<Unit>()
        return if (presenter.checkVersionUpgrade { emitter.onNext(Unit) }) {
            emitter.first().toSingle()
        } else {
            Single.just(Unit)
        }
    }
}
