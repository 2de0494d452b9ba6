/*
 * Builds the main roadmap loading sequence as one DwTask, with steps joined by plus from
 * FetchRoadMapDataTask through to OpenHomeTask. Every step is built from the same presenter and
 * view. One step is an inline FuncSingleTask that loads level info, the placement test check and
 * study status together while driving the view's status. Several steps are given as lambdas
 * returning a task, among them the guide and skip-basic sub-chains passed in through the
 * constructor.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains

import com.liulishuo.lingodarwin.center.base.Action02
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.dwtask.FuncSingleTask
import com.liulishuo.lingodarwin.center.dwtask.plus
import com.liulishuo.lingodarwin.center.ex.ErrorAction
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ConditionalWaitTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.FetchRoadMapDataTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.FetchRoadmapTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.LearningGoalTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.NewbieTaskInspectTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.NoOpTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.OpenHomeTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ReloadDataTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.RefreshPresenterTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.RoadmapPresenterTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.RunPresenterTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.StateRoadmapTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ToggleTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.VirtualTeacherMessageTask

class RoadmapTaskChain(private val presenter: RoadmapPresenter,
                       private val view: RoadmapView,
                       private val guideTaskChain: DataCheckChain,
                       private val skipBasicChain: SkipBasicChain) : RoadMapTask<Unit, Unit> {

    /**
     * Each call builds a new chain with fresh task objects.
     */
    override fun getTask(): DwTask<Unit, Unit> = buildChain()

    fun buildChain(): DwTask<Unit, Unit> {
        val fetchRoadMapDataTask = FetchRoadMapDataTask(presenter, view)

        val singleTask = FuncSingleTask<Unit, Unit> {
            // Falls back to level 1 when the presenter returns no milestone or the milestone gives
            // no level.
            val milestoneLevel = presenter.getUserMilestone()?.level ?: 1
            // The three loads are merged into one Completable that finishes only after all three
            // complete. observeOn puts the status callbacks below on the main thread, and toSingle
            // turns that completion into the Unit result the chain step expects.
            presenter
                    .loadLevelInfo(milestoneLevel)
                    .toCompletable()
                    .mergeWith(presenter.checkPlacementTest().toCompletable())
                    .mergeWith(presenter.fetchStudyStatus().toCompletable())
                    .observeOn(DWSchedulers.main())
                    .retryByTrigger(object : ErrorAction() {
                        override fun call(e: Throwable) {
                            // state 2 shows the error page, whose retry restarts the loading
                            view.setStatus(2, Action02 { retry() })
                        }
                    })
                    .doOnSubscribe {
                        // Status 1 is set when the merged load is subscribed; status 0 replaces it
                        // only after every load completes.
                        view.setStatus(1, null)
                    }
                    .doOnCompleted {
                        view.setStatus(0, null)
                    }
                    .toSingle { }
        }

        // Created once per build; the lambda below returns it only while the presenter reports a
        // milestone assessment, and returns a no-op otherwise.
        val readyForMilestoneAssessment = ToggleTask(view, false)

        return fetchRoadMapDataTask +
                singleTask +
                StateRoadmapTask(presenter, view) +
                RunPresenterTask(presenter) +
                FetchRoadmapTask(presenter, view) +

                LearningGoalTask(presenter, view) +
                RefreshPresenterTask(presenter) +
                ConditionalWaitTask(presenter) +
                {
                    if (presenter.isMilestoneAssessment()) {
                        readyForMilestoneAssessment
                    } else {
                        NoOpTask.instance
                    }
                } +
                { guideTaskChain.createChain() } +
                { skipBasicChain.buildChain() } +
                ReloadDataTask(presenter) +
                VirtualTeacherMessageTask(view) +
                { NewbieTaskInspectTask(view, presenter) } +
                RoadmapPresenterTask(presenter) +
                OpenHomeTask(view)
    }
}
