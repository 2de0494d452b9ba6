/*
 * Prepares the step display and shows step one, then returns an already-completed Single without
 * waiting on the view; finishSteps is not called.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single

public class ShowStepOneTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {
    public override fun execute(unit: Unit): Single<Unit> {
        this.view.prepareSteps()
        this.view.showStep(1)
        return Single.just(Unit)
    }
}
