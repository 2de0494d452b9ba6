/*
 * Runs the whole step sequence on the view: it prepares, shows step one and then step two, and
 * finishes. It then returns an already-completed Single.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single

public class ShowStepTwoTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {
    public override fun execute(unit: Unit): Single<Unit> {
        this.view.prepareSteps()
        this.view.showStep(1)
        this.view.showStep(2)
        this.view.finishSteps()
        return Single.just(Unit)
    }
}
