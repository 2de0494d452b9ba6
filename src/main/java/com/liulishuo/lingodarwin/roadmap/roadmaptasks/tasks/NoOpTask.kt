package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import rx.Single

/**
 * Placeholder step that finishes at once with Unit.
 */
object NoOpTask : DwTask<Unit, Unit>() {
    override fun execute(p1: Unit): Single<Unit> {
        return Single.just(Unit)
    }

    /** The one no-op step, typed as the chains join it. */
    val instance: DwTask<Unit, Unit> get() = this
}
