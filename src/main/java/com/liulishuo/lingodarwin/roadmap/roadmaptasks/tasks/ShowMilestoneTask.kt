/*
 * Shows the level-test-finished view with the given flag and exp, and completes on the first
 * signal from the view's callback.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

class ShowMilestoneTask(private val view: RoadmapView, private val flag: Boolean, private val exp: Int) : DwTask<Unit, Unit>() {
    override fun execute(data: Unit): Single<Unit> {
        val emitter = PublishSubject.create<Unit>()
        view.showLevelTestFinished(flag, exp) { emitter.onNext(Unit) }
        // first() drops any signals that come after the first.
        return emitter.first().toSingle()
    }

}
