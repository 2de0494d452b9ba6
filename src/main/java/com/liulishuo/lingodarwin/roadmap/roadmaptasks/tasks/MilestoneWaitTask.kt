/*
 * Shows the roadmap boundary through the presenter only when the user's milestone is at the
 * maximum level and that level is complete; otherwise it succeeds immediately.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.model.UserMilestoneModel
import com.liulishuo.lingodarwin.roadmap.version.VersionChecker
import rx.Single
import rx.SingleEmitter
import rx.functions.Action1

public class MilestoneWaitTask(private val presenter: RoadmapPresenter) : DwTask<Unit, Unit>() {
    public override fun execute(unit: Unit): Single<Unit> {
        val model: UserMilestoneModel? = this.presenter.getUserMilestone()
        // A null milestone, a level below the maximum or an incomplete level each skips the
        // boundary.
        if (model == null || !VersionChecker.isAtMaxLevel(model.level) || !this.presenter.isLevelComplete()) {
            return Single.just(Unit)
        }
        // The emitter action runs on each subscription and succeeds when the boundary callback
        // runs.
        return Single.fromEmitter(Action1<SingleEmitter<Unit>> { emitter ->
            presenter.showRoadMapBoundary(Runnable {
                emitter.onSuccess(Unit)
            })
        })
    }
}
