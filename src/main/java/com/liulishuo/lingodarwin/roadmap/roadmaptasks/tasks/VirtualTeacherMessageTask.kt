/*
 * Fetches the virtual teacher message from the network and shows it on the roadmap view.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.api.NewCCService
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single

class VirtualTeacherMessageTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {

    override fun execute(param: Unit): Single<Unit> {
        // The request runs on the IO scheduler while the view is updated on the main thread.
        return DWApi.getService(NewCCService::class.java).getVirtualTeacherMessage()
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.mainThread())
            .doOnError {
                // Failures are logged but still propagate, so the task errors.
                RoadmapLogger.error("RoadMap", it, "fetch virtual teacher messqage fail")
            }
            .map { message ->
                if (message != null) {
                    view.showTeacherMessage(message, null)
                }
            }
            .first()
            .toSingle()
    }
}
