/*
 * Decides whether to show the newbie-task entrance on the roadmap and keeps local flags in
 * RoadmapStore in step with the server's task brief. When the stored finished flag is set, execute
 * returns at once with no network call. Otherwise it fetches the brief through the presenter and,
 * on the main thread, either marks newbie and profile tasks finished and hides the entrance, or
 * shows it and records the server's finished-task count for the next run's comparison.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Single

class NewbieTaskInspectTask(private val view: RoadmapView, private val presenter: RoadmapPresenter) : DwTask<Unit, Unit>() {

    override fun execute(unit: Unit): Single<Unit> {
        val needFetchNewbieTask = needsFetchNewbieTask()
        RoadmapLogger.debug("RMNewbieTaskInspectTask", "needFetchNewbieTask:$needFetchNewbieTask")
        // While the finished flag stays true, the fetch is skipped entirely.
        if (!needFetchNewbieTask) {
            return Single.just(unit)
        }
        return presenter.fetchTaskBrief()
            .observeOn(Schedulers2.mainThread())
            .doOnError { error ->
                RoadmapLogger.warn("RMNewbieTaskInspectTask", "fetchTasks error : $error")
            }
            .map<Unit> { tasks ->
                RoadmapLogger.debug("RMNewbieTaskInspectTask", "tasks:$tasks")
                // No entrance from the server: both flags are set so later runs skip the fetch.
                if (!tasks.displayEntrance) {
                    RoadmapLogger.debug("RMNewbieTaskInspectTask", "set NEWBIE_TASK_FINISHED true")
                    RoadmapStore.getInstance().putBoolean("newbie_task_finished", true)
                    RoadmapStore.getInstance().putBoolean("profile_task_finished", true)
                    view.hideNewbieTask()
                }
                else {
                    // True only when the server count exceeds the stored one, e.g. stored 2 and
                    // server 3 gives true, server 2 gives false.
                    val finishedTaskCountPreferStored = isAboveStoredFinishedCount(tasks.finishedTask)
                    view.showNewbieTask(finishedTaskCountPreferStored,
                        tasks.pendingAward, View.OnClickListener { v ->
                            RoadmapLogger.debug("RMNewbieTaskInspectTask", "NewbieTaskFloatingView clicked")
                            (view.getContext() as? FragmentActivity)?.let { activity ->
                                view.asUmsHost().doUmsAction("click_to_startup_tasks_view")
                                NewBieTaskActivity.launch(activity) {
                                    presenter.showSharePrompt()
                                }
                            }
                            BehaviorTracker.track(v)
                        })
                    // Stored after showing so the next run compares against this count.
                    RoadmapStore.getInstance().putInt("key.newbie.task.finished.task.count", tasks.finishedTask)
                }
            }
            .first()
            .toSingle()
    }

    private fun needsFetchNewbieTask() = !RoadmapStore.getInstance().getBoolean("newbie_task_finished", false)

    private fun isAboveStoredFinishedCount(finishedTaskCount: Int): Boolean {
        return finishedTaskCount > RoadmapStore.getInstance().getInt("key.newbie.task.finished.task.count", 0)
    }
}
