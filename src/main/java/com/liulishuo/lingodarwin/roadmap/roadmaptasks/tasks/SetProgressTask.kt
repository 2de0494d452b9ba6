/*
 * Animates a milestone's progress on the roadmap view using the sequence, progress and exp values
 * fixed at construction. The returned Single completes when the animation callback runs.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

/**
 * The values are captured once, so every execute passes the same three values.
 */
public class SetProgressTask(private val view: RoadmapView, private val seq: Int, private val progress: Float, private val exp: Int) : DwTask<Unit, Unit>() {

    public override fun execute(unit: Unit): Single<Unit> {
        val subject: PublishSubject<Unit> = PublishSubject.create()
        view.animateMilestoneProgress(seq, progress, exp, Runnable { subject.onNext(Unit) })
        return subject.first().toSingle()
    }
}
