/*
 * Builds the roadmap's startup task chain for the user's current milestone. Presenter state is
 * read into locals once per build, each step becomes a DwTask, and the steps are joined with
 * choose, sequence, branch, thenRun and thenLazy. showGuides picks a guided path with avatar
 * guide, reward and newbie inspection, or a plain path without them. Both paths end in the same
 * tail of reload, optional timer, milestone wait and teacher message.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains

import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.dwtask.branch
import com.liulishuo.lingodarwin.center.dwtask.choose
import com.liulishuo.lingodarwin.center.dwtask.sequence
import com.liulishuo.lingodarwin.center.dwtask.thenLazy
import com.liulishuo.lingodarwin.center.dwtask.thenRun
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.model.LevelInfoHelper
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.CheckTargetTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.DrawPrizeTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.FetchStudyStatusTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.GuardedAltWaitTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.GuardedWaitTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.JustValueTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.MilestoneLabelTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.MilestoneTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.MilestoneWaitTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.NewbieTaskInspectTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.NoOpTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.OpenStudyBoxTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.PresenterToggleTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ReadBooleanPrefTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ReloadDataTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.RunPresenterTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.SelectSeqTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.SetProgressTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ShowLevelTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ShowLevelTask2
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ShowMilestoneTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ToggleTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.VirtualTeacherMessageTask
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore

/**
 * showGuides selects the path and also gates the avatar guide and the timer; fetchStatusFlag is
 * passed unchanged to FetchStudyStatusTask.
 */
class MilestoneTaskChain(private val onActivityResultHelper: ActivityResultHelper, private val view: RoadmapView, private val presenter: RoadmapPresenter, private val showGuides: Boolean, private val fetchStatusFlag: Boolean) : RoadMapTask<Unit, Unit> {
    /**
     * Read once at construction, while createChain reads getUserMilestone again, so
     * MilestoneLabelTask shows the label from construction time even if the presenter's milestone
     * changes later.
     */
    private val milestoneLabel = presenter.getUserMilestone()?.label ?: ""

    /**
     * Each call builds a new chain, so presenter values are re-read on every getTask.
     */
    override fun getTask(): DwTask<Unit, Unit> = createChain()

    fun createChain(): DwTask<Unit, Unit> {
        val model = presenter.getUserMilestone()
        val isNewUnlockedSeq = model?.newUnlocked ?: false
        val unitNo = model?.seq ?: 1
        val levelNo = model?.level ?: 1
        val uuid = model?.id ?: ""
        val name = model?.label ?: ""
        val isLevelTestReached = presenter.isLevelComplete()
        val isLevelTestDone = LevelInfoHelper.hasLevelTestResult(presenter.getDisplayedLevelInfo())
        // Once the level test is reached, the current unit's milestone is looked up, otherwise the
        // previous one: for seq 3 that is getMilestoneAt(3) or getMilestoneAt(2).
        val milestone = presenter.getMilestoneAt(if (isLevelTestReached) unitNo else unitNo - 1)
        // Null when no milestone exists at that index; since null is not false, no study box is
        // opened then.
        val rewarded = milestone?.rewarded
        val setUnitTask: DwTask<Unit, Unit> =
                model?.let {
                    // A newly unlocked unit shows the previous unit as full, so seq 3 gives
                    // SetProgressTask(view, 2, 1.0f, exp); a finished level test shows the
                    // milestone instead; otherwise the model's own seq and progress are shown.
                    if (isNewUnlockedSeq && !isLevelTestReached) SetProgressTask(view, unitNo - 1, 1.0f, model.exp)
                    else if (isLevelTestDone) ShowMilestoneTask(view, true, model.exp)
                    else SetProgressTask(view, model.seq, model.progress, model.exp)
                }
                        ?: NoOpTask.instance
        val presenterGuideTask = JustValueTask(showGuides) choose PresenterToggleTask(presenter)
        val fetchStatusTask = FetchStudyStatusTask(presenter, fetchStatusFlag)

        val updateRoadMapTask = RunPresenterTask(presenter)
        // The same key is read first and set to true only after the wait task has run.
        val studyTimeGuideTask = (JustValueTask("key.cc.has_show_study_time_guide") choose ReadBooleanPrefTask()).choose(GuardedAltWaitTask(view) thenRun { RoadmapStore.getInstance().putBoolean("key.cc.has_show_study_time_guide", true) })
        val avatarGuideTask =
                if (showGuides)
                    (JustValueTask("key.cc.has_show_user_avatar_guide") choose ReadBooleanPrefTask()).choose(GuardedWaitTask(view) thenRun { RoadmapStore.getInstance().putBoolean("key.cc.has_show_user_avatar_guide", true) })
                else
                    NoOpTask.instance
        val levelTestTask = CheckTargetTask(view.requireHostActivity(), 9, onActivityResultHelper, presenter)
        val timerTask = ToggleTask(view, true)
        val milestoneTask = JustValueTask(presenter.isMilestoneAssessment()).branch({ it }, MilestoneLabelTask(view, milestoneLabel), NoOpTask.instance)
        // The boolean is true only for level 1, unit 1, and is passed to MilestoneTask after
        // SelectSeqTask for the same unit.
        val showPracticeRecyclerViewTask = (levelNo == 1 && unitNo == 1).let { SelectSeqTask(view, unitNo) sequence MilestoneTask(levelNo, unitNo, uuid, name, view, it, presenter) }
        val showMilestoneTask = ShowLevelTask2(view, levelNo) sequence ShowLevelTask(view, presenter)

        // Applies only to a new unit or a reached level test that has no test result. An
        // unrewarded milestone opens the study box, any other case yields false, and that value
        // goes through choose to DrawPrizeTask; afterwards milestoneTask branches to the level
        // display if the test is reached, otherwise to the practice list.
        val rewardTask = (isNewUnlockedSeq || isLevelTestReached).let {
            JustValueTask(it).branch({ it && !isLevelTestDone },
                    ((JustValueTask(rewarded == false).branch({ it }, OpenStudyBoxTask(onActivityResultHelper, 6, view, name), JustValueTask(false))) choose DrawPrizeTask(onActivityResultHelper, 7, view)) sequence milestoneTask.branch({ isLevelTestReached }, showMilestoneTask, showPracticeRecyclerViewTask),
                    NoOpTask.instance)
        }

        // With a level test result, the guided path leaves out setUnitTask and rewardTask, so the
        // ShowMilestoneTask case of setUnitTask runs only in plainTask.
        val coreTask = (presenterGuideTask choose fetchStatusTask)
                .sequence(updateRoadMapTask)
                .branch({ isLevelTestDone },
                        avatarGuideTask.sequence(levelTestTask).sequence(studyTimeGuideTask),
                        setUnitTask.sequence(avatarGuideTask).sequence(levelTestTask).sequence(studyTimeGuideTask).sequence(rewardTask))
                .thenLazy { NewbieTaskInspectTask(view, presenter) }
        // Without guides: no avatar guide, no reward and no newbie inspection
        val plainTask = (presenterGuideTask choose fetchStatusTask)
                .sequence(updateRoadMapTask)
                .sequence(setUnitTask)
                .sequence(levelTestTask)
                .sequence(studyTimeGuideTask)
        // Shared tail: reload, the timer only with guides on and the first milestone not started,
        // then MilestoneWaitTask built inside thenLazy, then the teacher message.
        return (if (!showGuides) plainTask else coreTask)
                .sequence(ReloadDataTask(presenter))
                .sequence(JustValueTask(showGuides && presenter.isFirstMilestoneNotStarted()).branch({ it }, timerTask, NoOpTask.instance))
                .thenLazy { MilestoneWaitTask(presenter) }
                .sequence(VirtualTeacherMessageTask(view))
    }
}
