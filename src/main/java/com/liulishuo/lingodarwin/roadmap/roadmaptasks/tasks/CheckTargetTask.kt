/*
 * Decides, once per study day, whether to show the check-in result page after today's goal is
 * reached, and reports the outcome to the presenter through updateReachTarget. A stored completion
 * time that falls within the current study day short-circuits the task with true. Otherwise a
 * fresh study status is zipped with the continuous check-in on the IO scheduler, and the pair is
 * handed to CheckinSwitchFunc on the main thread. That step either launches the result page for a
 * result or emits a cancelled result. Only RESULT_OK marks the target reached, and the first
 * emission completes the Single.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import android.app.Activity
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator
import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.model.CCStudyStatusModel
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import com.liulishuo.plugin.ServiceLocator
import rx.Observable
import rx.Single
import rx.functions.Func1
import rx.functions.Func2

class CheckTargetTask(
    private val activity: Activity,
    private val requestCode: Int,
    private val onActivityResultHelper: ActivityResultHelper,
    private val presenter: RoadmapPresenter
) : DwTask<Unit, Unit>() {

    // shows the check-in result page once today's goal is achieved
    override fun execute(p1: Unit): Single<Unit> {
        // A value of -1 means no completion time was stored; the comparison uses the user's
        // day-start hour, or 0 when no cached status or goal exists.
        val haveShowDayComplete = RoadmapStore.getInstance().getLong(
            "key.cc.show.day.complete_time",
            -1
        ).let { lastCompleteTime ->
            val dayBeginAtHour = presenter.getStudyStatus()?.userGoal?.dayBeginAtHour ?: 0
            if (lastCompleteTime == -1L) false else DateUtils.isSameDay(lastCompleteTime, System.currentTimeMillis(), dayBeginAtHour)
        }
        // This check needs no network; it only reads the store and the presenter's cached status.
        RoadmapLogger.info(TAG, "checkStudyStatus,haveShowDayComplete:$haveShowDayComplete")
        if (haveShowDayComplete) {
            presenter.updateReachTarget(true)
            return Single.just(Unit)
        }
        // The presenter itself supplies the study status fetch.
        val studyPlanNavigator = presenter
        // Zip waits for both sources; a check-in failure becomes null first, so only a
        // study-status failure reaches onErrorReturn, which logs it and yields a null pair.
        return Observable.zip(
            studyPlanNavigator.fetchStudyStatus(),
            ServiceLocator.getService(CheckinNavigator::class.java)
                .getContinuousCheckinObservable().onErrorReturn(NullOnErrorFunc),
            StudyStatusPairFunc
        )
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())
            .onErrorReturn(LogStudyStatusErrorFunc)
            .switchMap(CheckinSwitchFunc())
            .map({ info: ActivityResultInfo ->
                if (info.resultCode == Activity.RESULT_OK) {
                    // A non-OK result changes nothing here; the not-achieved path has already
                    // reported false.
                    presenter.updateReachTarget(true)
                }
            })
            .first()
            .toSingle()
    }

    companion object {
        private const val TAG = "RMCheckTargetTask"

        /**
         * Returning null keeps a check-in failure from aborting the zip, so the result page is
         * then shown with a null check-in.
         */
        private val NullOnErrorFunc = Func1<Throwable, ContinuousCheckin?> {
            null
        }

        /**
         * A null pair makes CheckinSwitchFunc take the not-achieved path, so any fetch error
         * counts as the target not reached.
         */
        private val LogStudyStatusErrorFunc = Func1<Throwable, Pair<CCStudyStatusModel, ContinuousCheckin>?> {
            RoadmapLogger.error(TAG, it, "checkStudyStatus,onErrorReturn")
            null
        }

        private val StudyStatusPairFunc = Func2<CCStudyStatusModel, ContinuousCheckin?, Pair<CCStudyStatusModel, ContinuousCheckin?>> { s1, s2 ->
            Pair(s1, s2)
        }
    }

    /**
     * Turns the fetched pair into a stream of activity results: the result page when the goal is
     * achieved today, otherwise one cancelled result.
     */
    private inner class CheckinSwitchFunc : Func1<Pair<CCStudyStatusModel, ContinuousCheckin?>?, Observable<ActivityResultInfo>> {
        override fun call(statusModelPair: Pair<CCStudyStatusModel, ContinuousCheckin?>?): Observable<ActivityResultInfo> {
            // The fresh status is cached even when the goal is not achieved, so later
            // getStudyStatus calls see it.
            statusModelPair?.first?.let { presenter.updateStudyStatus(it) }
            RoadmapLogger.info(TAG, "checkStudyStatus,ccStudyStatusModel:${statusModelPair?.first}")
            return if (statusModelPair != null && statusModelPair.first.goalAchievedToday) {
                // Passing 0 and 0 turns off the transition animation for the upcoming page switch.
                activity.overridePendingTransition(0, 0)
                // show check-in completion page
                onActivityResultHelper.startForResult(
                        { fragment: Fragment, requestCode: Int ->
                            presenter.runOnUiReady {
                                // Navigation is deferred until the presenter reports its UI ready;
                                // this requestCode is the one passed in by the helper and shadows
                                // the field.
                                ServiceLocator.getService(CheckinNavigator::class.java)
                                        .showCheckinResult(
                                                fragment,
                                                StudyStatusConverter.toStudyStatus(statusModelPair.first),
                                                statusModelPair.second,
                                                requestCode)
                            }
                        },
                        requestCode
                )
            } else {
                // Both a null pair and a goal not yet met lead here.
                presenter.updateReachTarget(false)
                Observable.just(ActivityResultInfo(requestCode,
                        Activity.RESULT_CANCELED,
                        null))
            }
        }
    }
}
