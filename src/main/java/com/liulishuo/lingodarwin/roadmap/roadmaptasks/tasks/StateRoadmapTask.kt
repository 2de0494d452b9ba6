/*
 * Refreshes the roadmap view's level display with mode flags chosen from the presenter's state,
 * and completes when the view's refresh callback fires.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags
import rx.Single
import rx.subjects.PublishSubject

public class StateRoadmapTask(private val presenter: RoadmapPresenter, private val view: RoadmapView) : DwTask<Unit, Unit>() {
    public override fun execute(unit: Unit): Single<Unit> {
        val subject: PublishSubject<Unit> = PublishSubject.create()
        val modeFlags: ModeFlags
        // State 1 gives ModeFlags(0) and state 2 gives ModeFlags(19); any other value, for example
        // 0 or 3, gives ModeFlags(63).
        when (this.presenter.getState()) {
            1 -> modeFlags = ModeFlags(0)
            2 -> modeFlags = ModeFlags(19)
            else -> modeFlags = ModeFlags(63)
        }
        // The !! requires the presenter to have displayed level info; null throws from execute
        // itself, not as a Single error.
        view.refreshLevel(this.presenter.getDisplayedLevelInfo()!!, modeFlags, Runnable { subject.onNext(Unit) })
        return subject.first().toSingle()
    }

}
