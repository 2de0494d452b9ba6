/*
 * Builds the skip-basic step: a key task is joined with then to a branch that reads a boolean
 * preference and shows the user's milestone dialog only when the predicate passes. The milestone
 * task is taken from the presenter when buildChain runs, so with no milestone both branch outcomes
 * are no-ops.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.dwtask.branch
import com.liulishuo.lingodarwin.center.dwtask.then
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.JustValueTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.MilestoneTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.NoOpTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ReadBooleanPrefTask

class SkipBasicChain(val presenter: RoadmapPresenter,
                     private val view: RoadmapView) : RoadMapTask<Unit, Unit> {

    override fun getTask(): DwTask<Unit, Unit> = buildChain()

    fun buildChain(): DwTask<Unit, Unit> {
        val milestoneDialogTask = presenter.getUserMilestone()?.let {
            // Only level 1 with seq 1 counts as the first dialog; level 1 with seq 2 gives false.
            val isFirstDialog = it.level == 1 && it.seq == 1
            MilestoneTask(it.level, it.seq, it.id, it.label, view, isFirstDialog, presenter)
        } ?: NoOpTask.instance
        // The milestone branch is taken only when the boolean read by ReadBooleanPrefTask and the
        // presenter check are both true.
        val predicate = { isMale: Boolean ->
            isMale && presenter.isSkipBasicMilestoneNotStarted()
        }

        val showSkipBasicTask =
                ReadBooleanPrefTask().branch(predicate, milestoneDialogTask, NoOpTask.instance)

        val hasShowSkipGuide = JustValueTask("key.cc.has_show_skip_basic_guide")

        return hasShowSkipGuide then
                showSkipBasicTask
    }
}
