/*
 * Asks the home module to open the home screen with the view's context, then completes immediately
 * without waiting for the screen.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.overlord.home.api.HomeApi
import rx.Single

class OpenHomeTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {

    override fun execute(obj: Unit): Single<Unit> {
        return openHome(obj)
    }

    fun openHome(obj: Unit): Single<Unit> {
        // With no context nothing opens, but the task still completes normally.
        view.getContext()?.let {
            ServiceLocator.get(HomeApi::class.java).openHome(it)
        }
        return Single.just(Unit)
    }

}
