/*
 * Takes a user in roadmap state 2 through setting a learning goal. A target level dialog yields a
 * plan, a study plan dialog shows that plan, the presenter checks the goal behind a loading
 * status, and the roadmap level is redrawn. Each dialog is wrapped in a Single whose emitter fires
 * from the dialog's own callback, so the chain pauses until the user finishes that dialog. In
 * every other state the task emits true at once, and the state 2 path also ends with true.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.dialog.StudyPlanDialog
import com.liulishuo.lingodarwin.roadmap.dialog.TargetLevelDialog
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags
import com.liulishuo.lingodarwin.roadmap.model.Plan
import rx.Completable
import rx.Single
import rx.SingleEmitter
import rx.functions.Action1

class LearningGoalTask(val presenter: RoadmapPresenter, val view: RoadmapView) : DwTask<Unit, Boolean>() {

    override fun execute(obj: Unit): Single<Boolean> {
        return checkLearningGoal(obj)
    }

    fun checkLearningGoal(obj: Unit): Single<Boolean> {
        AppLogger.log("RMLearningGoalTask", "onInvoke, state -> ${presenter.state}")
        if (presenter.state == 2) {

            // Each step starts only after the previous one emits. If a dialog never calls back,
            // the task never completes.
            return showTargetLevelDialog()
                    .flatMap { plan ->
                        showStudyPlanDialog(plan)
                    }
                    .flatMap {
                        // Status 1 shows while the goal check runs and resets to 0 on its first
                        // value. first() then ends the check, and an empty check ends in an error.
                        presenter.checkMineGoal()
                                .doOnSubscribe {
                                    view.setStatus(1, null)
                                }
                                .doOnNext {
                                    view.setStatus(0, null)
                                }
                                .first()
                                .toSingle()
                    }
                    //重新渲染一下路书
                    .flatMap {
                        Completable.fromAction {
                            // displayedLevelInfo must be non-null here, or the !! throws.
                            view.refreshLevelWithMode(presenter.displayedLevelInfo!!, ModeFlags(63))
                        }.toSingle { true }
                    }
                    .observeOn(DWSchedulers.main())
        }
        return Single.just(true)
    }

    private fun showTargetLevelDialog(): Single<Plan> {
        AppLogger.log("RMLearningGoalTask", "showTargetLevelDialog")
        // Falls back to level 1 when the user has no milestone.
        return Single.fromEmitter<Plan>(TargetLevelDialogAction(this, presenter.getUserMilestone()?.level ?: 1))
                .subscribeOn(DWSchedulers.main())
    }

    private fun showStudyPlanDialog(plan: Plan): Single<Unit> {
        AppLogger.log("RMLearningGoalTask", "showStudyPlanDialog, plan -> $plan")
        return Single.fromEmitter<Unit>(StudyPlanDialogAction(this, plan))
                .subscribeOn(DWSchedulers.main())
    }

    private class StudyPlanDialogAction(private val outer: LearningGoalTask, private val plan: Plan) : Action1<SingleEmitter<Unit>> {
        override fun call(t: SingleEmitter<Unit>) {
            showDialog(t)
        }

        fun showDialog(emitter: SingleEmitter<Unit>) {
            // The dialog is built and shown inside runOnUi. The emitter succeeds only from the
            // dialog's finish callback, not when show() returns.
            outer.view.runOnUi {
                AppLogger.log("RMLearningGoalTask", "showStudyPlanDialog start...")
                // Ums actions raised by the dialog are forwarded to the view's ums host.
                StudyPlanDialog(outer.view.requireHostActivity(), plan,
                        { action, param ->
                            outer.view.asUmsHost().doUmsAction(action, param)
                        }, {
                    emitter.onSuccess(Unit)
                }).show()
                // This log runs right after show(), before the user has finished the dialog.
                AppLogger.log("RMLearningGoalTask", "showStudyPlanDialog end...")
            }
        }
    }

    private class TargetLevelDialogAction(private val outer: LearningGoalTask, private val level: Int) : Action1<SingleEmitter<Plan>> {

        override fun call(t: SingleEmitter<Plan>) {
            showDialog(t)
        }

        fun showDialog(emitter: SingleEmitter<Plan>) {
            outer.view.runOnUi {
                AppLogger.log("RMLearningGoalTask", "showTargetLevelDialog start...")
                // The plan chosen in this dialog becomes the Single's value and is passed on to
                // showStudyPlanDialog.
                TargetLevelDialog(outer.view.requireHostActivity(), level,
                        { action, param ->
                            outer.view.asUmsHost().doUmsAction(action, param)
                        }, { plan ->
                    emitter.onSuccess(plan)
                }).show()
                AppLogger.log("RMLearningGoalTask", "showTargetLevelDialog end...")
            }
        }
    }

}
