/*
 * Passes its Boolean input to presenter.checkSessionAndUpload and resolves to the first Boolean
 * the presenter hands back through the Func1 callback.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import rx.Single
import rx.functions.Func1
import rx.subjects.PublishSubject

class PresenterToggleTask(private val presenter: RoadmapPresenter) : DwTask<Boolean, Boolean>() {
    override fun execute(data: Boolean): Single<Boolean> {
        val emitter = PublishSubject.create<Boolean>()
        presenter.checkSessionAndUpload(data, Func1 { emitter.onNext(it) })
        // Any later callbacks are ignored.
        return emitter.first().toSingle()
    }

}
