/*
 * Sets a stored flag, then calls view.showOverlordGuide and completes on the callback's first
 * signal.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import rx.Single
import rx.subjects.PublishSubject

class MarkOverlordHomeShownTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {

    override fun execute(data: Unit): Single<Unit> {
        val emitter = PublishSubject.create<Unit>()

        // The flag is written before the guide is shown, so it stays set even if the callback
        // never fires.
        RoadmapStore.getInstance().putBoolean("key.cc.has_show_rm_to_overlord_home", true)
        view.showOverlordGuide { emitter.onNext(Unit) }
        return emitter.first().toSingle()
    }
}
