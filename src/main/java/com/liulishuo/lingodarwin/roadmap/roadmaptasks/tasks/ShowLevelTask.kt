/*
 * Animates a level switch to the presenter's current user milestone, using its level and exp, and
 * completes once the view's callback fires.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

class ShowLevelTask(private val view: RoadmapView, private val presenter: RoadmapPresenter) : DwTask<Unit, Unit>() {
    override fun execute(data: Unit): Single<Unit> {
        val userMilestone = presenter.getUserMilestone()
        // With no user milestone there is nothing to animate, so the task completes at once
        // instead of waiting for a callback.
        if (userMilestone != null) {
            val emitter = PublishSubject.create<Unit>()
            view.switchLevelAnimated(userMilestone.level, userMilestone.exp) { emitter.onNext(Unit) }
            return emitter.first().toSingle()
        } else {
            return Single.just(Unit)
        }
    }
}
