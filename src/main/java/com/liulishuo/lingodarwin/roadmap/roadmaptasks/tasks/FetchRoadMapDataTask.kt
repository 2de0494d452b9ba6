/*
 * Loads the roadmap data through the presenter's refresh stream and drives the view's status while
 * it runs. Subscribing sets status 1, marked loading in the code's comments. Each failure sets
 * status 2 with a retry callback, and the first value sets status 0 and becomes the task's Boolean
 * result.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.base.Action02
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.ex.ErrorAction
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single

class FetchRoadMapDataTask(
    private val presenter: RoadmapPresenter,
    private val view: RoadmapView
) : DwTask<Unit, Boolean>() {

    override fun execute(p1: Unit): Single<Boolean> {
        // The refresh observable must be non-null here; a null throws at once.
        return presenter.getRefreshObservable()!!
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.main())
                .doOnSubscribe {
                    // loading
                    view.setStatus(1, null)
                }
                .retryByTrigger(object : ErrorAction() {
                    // No automatic retry happens here; the callback given to the view calls the
                    // action's retry().
                    override fun call(throwable: Throwable) {
                        // error state, offering a retry
                        view.setStatus(2, object : Action02 {
                            override fun call() {
                                retry()
                            }
                        })
                    }
                })
                .doOnNext({ view.setStatus(0, null) })
                .first()
                .toSingle()
    }
}
