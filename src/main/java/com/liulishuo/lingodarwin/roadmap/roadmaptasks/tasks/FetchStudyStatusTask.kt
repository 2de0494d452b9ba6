/*
 * Supplies the study status for the roadmap, either from the presenter's cache or by a fresh
 * fetch. It fetches only when the task was built with fetchStudyTime set and the input is not a
 * refresh. A fetch runs on IO, delivers on main, and yields its first value.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.model.CCStudyStatusModel
import rx.Single
import rx.functions.Action1

class FetchStudyStatusTask(
    private val presenter: RoadmapPresenter,
    private val fetchStudyTime: Boolean
) : DwTask<Boolean, CCStudyStatusModel?>() {

    override fun execute(isRefresh: Boolean): Single<CCStudyStatusModel?> {
        // A refresh reuses the cached status, which may be null, without a network call.
        return if (isRefresh || !fetchStudyTime) {
            Single.just(presenter.getStudyStatus())
        } else {
            // Errors are logged and then still propagate, failing the Single.
            presenter.fetchStudyStatus()
                    .doOnError(LogStudyTimeErrorAction)
                    .subscribeOn(Schedulers2.io())
                    .observeOn(Schedulers2.main())
                    .first()
                    .toSingle()
        }
    }

    companion object {
        private val LogStudyTimeErrorAction = Action1<Throwable> {
            RoadmapLogger.d("RoadMap", "fetch study time fail with $it")
        }
    }
}
