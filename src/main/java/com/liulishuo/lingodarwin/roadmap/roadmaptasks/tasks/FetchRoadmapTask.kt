/*
 * Refreshes the roadmap after a placement test. It plays the view's completion transition and
 * placement test entrance, then reloads level data off the main thread behind a retryable status
 * indicator. It then redraws the level twice around a short pause and hides the entrance. The
 * presenter's state decides whether any of this runs, and each view step is a Completable, so each
 * one starts only after the previous one finishes.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.base.Action02
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.ex.ErrorAction
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags
import com.liulishuo.plugin.ServiceLocator
import rx.Completable
import rx.Single
import java.util.concurrent.TimeUnit

class FetchRoadmapTask(private val presenter: RoadmapPresenter, private val view: RoadmapView) : DwTask<Unit, Unit>() {

    override fun execute(obj: Unit): Single<Unit> {
        return fetchAndShow(obj)
    }

    fun fetchAndShow(obj: Unit): Single<Unit> {
        // State 1 always refreshes; state 2 only with a placement test result to show
        if (presenter.state != 1 &&
                presenter.state != 2) {
            // Any state other than 1 or 2 skips the refresh and completes at once.
            return Single.just(Unit)
        }

        // In state 2, nothing runs while the placement test is still in progress.
        if (presenter.state == 2 &&
                ServiceLocator.get(PtNavigator::class.java).isInProgress()) {
            return Single.just(Unit)
        }

        if (presenter.state == 2 &&
                presenter.placementTest?.latestResult == null) {
            return Single.just(Unit)
        }

        // Missing levels default to 0. The last flag is false only in state 1.
        val refresh = view.showCompleteTransition()
                .andThen(
                        view.showPtEntrance(
                                presenter.placementTest?.latestResult?.level ?: 0,
                                presenter.userMilestone?.level ?: 0,
                                presenter.state != 1
                        )
                )
                .andThen(view.hideHandOfGod())
        // The milestone level is read when the refresh emits, not when the task starts.
        val fetch = presenter.getRefreshObservable()!!
                .flatMap {
                    presenter.loadLevelInfo(presenter.userMilestone?.level ?: 0)
                }
                .toCompletable()
                .subscribeOn(DWSchedulers.io())
                .observeOn(DWSchedulers.main())

        return refresh
                .andThen(fetch.retryByTrigger(object : ErrorAction() {
                    override fun call(e: Throwable) {
                        // On each failure, the view shows status 2 with the trigger's retry
                        // action.
                        view.setStatus(2, Action02 { retry() })
                    }
                })
                        .doOnSubscribe {
                            view.setStatus(1, null)
                        }
                        .doOnCompleted {
                            view.setStatus(0, null)
                        })
                .andThen(Completable.fromAction {
                    // displayedLevelInfo must be non-null here, or the !! throws.
                    view.refreshLevelWithMode(presenter.displayedLevelInfo!!, ModeFlags(19))
                })
                .andThen(Completable.timer(200, TimeUnit.MILLISECONDS, DWSchedulers.main()))
                .andThen(view.hidePtEntrance())
                .andThen(Completable.fromAction {
                    view.refreshLevelWithMode(presenter.displayedLevelInfo!!, ModeFlags(27))
                })
                .toSingle { }
    }

}
