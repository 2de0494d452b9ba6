/*
 * Builds the roadmap's onboarding task chain. It reads the user's current milestone from the
 * presenter, picks which guide steps to show, checks the user's target and finally records that
 * the guide has been shown. Whether the guide was already shown comes from a boolean preference,
 * whose key string the returned chain pipes into the guide chain. Most choices are made once,
 * while the chain is built, from presenter state at that moment. Only the predicate after the
 * target check is evaluated when the chain runs.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains

import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.dwtask.DwTaskCombinators
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.CheckTargetTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.JustValueTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.MarkOverlordHomeShownTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.MilestoneTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.NoOpTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ReadBooleanPrefTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ResetViewTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.SaveSkipGuideFlagTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ShowCodeTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ShowLoadingTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ShowStepOneTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.ShowStepTwoTask
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore

/**
 * fromSplash removes the step-two and code screens from the path for users who skipped the basic
 * milestone.
 */
class DataCheckChain(private val view: RoadmapView,
                          private val presenter: RoadmapPresenter,
                          private val activityResultHelper: ActivityResultHelper,
                          private val fromSplash: Boolean) : RoadMapTask<Unit, Unit> {

    /**
     * Each call builds a new chain, so presenter state is read again every time.
     */
    override fun getTask(): DwTask<Unit, Unit> = createChain()

    fun createChain(): DwTask<Unit, Unit> {
        val userMilestoneModel = presenter.getUserMilestone()
        // A null model gives false, since null never equals 1. Level 1 with seq 1 gives true;
        // level 1 with seq 2 gives false.
        val isFirstMilestone = userMilestoneModel?.level == 1 && userMilestoneModel.seq == 1
        // region 公用的TASK定义
        // 打开大任务
        val maybeShowMilestoneTask = userMilestoneModel?.let {
            // Built once and reused by every path below. When the presenter has no milestone this
            // slot becomes NoOpTask, so the chains still link up.
            MilestoneTask(
                    it.level,
                    it.seq,
                    it.id,
                    it.label,
                    view,
                    isFirstMilestone,
                    presenter
            )
        } ?: NoOpTask.instance

        // Shared by both onboarding chains. The when below picks at most one of them, so loading
        // is shown once, at the end of that path.
        val showLoadingTask = ShowLoadingTask(view)
        // endregion

        // region 第一次进入获取路径
        // Task chain:
        // ShowStepOneTask -> ResetViewTask -> MilestoneTask -> SaveSkipGuideFlagTask(or NoOp) -> ShowLoadingTask
        val firstEnterTaskChain = DwTaskCombinators.then(
                DwTaskCombinators.then(
                        DwTaskCombinators.then(
                                ShowStepOneTask(view),
                                ResetViewTask(view)
                        ),
                        maybeShowMilestoneTask
                ),
                DwTaskCombinators.branch(
                        JustValueTask(isFirstMilestone),
                        { it },
                        SaveSkipGuideFlagTask(view),
                        NoOpTask.instance
                )
        ).let { DwTaskCombinators.then(it, showLoadingTask) }
        // endregion

        // region 看示例视频或之前完成过引导
        // Task chain:
        // ShowStepTwoTask(fromSplash? NoOp) -> ShowCodeTask(fromSplash? NoOp) -> MilestoneTask -> ShowLoadingTask

        val watchedDemoOrHaveWarmedUp = DwTaskCombinators.then(
                DwTaskCombinators.then(
                        DwTaskCombinators.then(
                                if (!fromSplash) ShowStepTwoTask(view) else NoOpTask.instance,
                                if (!fromSplash) ShowCodeTask(view) else NoOpTask.instance
                        ),
                        maybeShowMilestoneTask
                ),
                showLoadingTask
        )
        // endregion
        // region 根据用户状态选择要执行的任务
        val maybeShowTask = when {
        // 如果是第一次，走上面定义的first enter流程
            presenter.isFirstMilestoneNotStarted() -> firstEnterTaskChain
        // 看过示例视频或之前完成过新手引导流程
            presenter.isSkipBasicMilestoneNotStarted() -> watchedDemoOrHaveWarmedUp
        // 大任务尚未开始时打开大任务
            userMilestoneModel?.progress == 0f -> maybeShowMilestoneTask
        // 其他情况不执行任何任务
            else -> NoOpTask.instance
        }
        // endregion
        // region 检查目标
        // Task Chain
        // 引导已展示过 -> 检查目标 -> 需要时打开大任务
        //             \--未展示过 -> 上面选出的任务 -> 检查目标
        val checkTargetTask = CheckTargetTask(view.requireHostActivity(), 9, activityResultHelper, presenter)
        // ReadBooleanPrefTask receives the key string piped in at the return and yields the stored
        // flag, which the identity predicate uses as is. checkTargetTask appears in both arms, but
        // only one arm runs. The inner predicate runs after the target check and reads
        // isInMilestoneState at that point. A null milestone model makes progress null, so the
        // milestone task is skipped.
        val checkTargetChain = DwTaskCombinators.branch(
                ReadBooleanPrefTask(),
                { it },
                DwTaskCombinators.branch(
                        checkTargetTask,
                        { presenter.isInMilestoneState() && userMilestoneModel?.progress == 0f },
                        maybeShowMilestoneTask,
                        NoOpTask.instance
                ),
                DwTaskCombinators.then(
                        maybeShowTask,
                        checkTargetTask
                )
        )
        // The flag is written after checkTargetChain, so on a later build the preference reads
        // true and the shorter arm is taken.
        val guideTaskChain = DwTaskCombinators.thenRun(
                checkTargetChain
        ) {
            // 记录引导已展示
            RoadmapStore.getInstance().putBoolean("key.cc.has_show_road_map_guide", true)
        }
        // endregion
        // 这条任务链构建后未被使用
        DwTaskCombinators.pipe(
                JustValueTask("key.cc.has_show_rm_to_overlord_home"),
                DwTaskCombinators.branch(
                        ReadBooleanPrefTask(),
                        { it },
                        NoOpTask.instance,
                        MarkOverlordHomeShownTask(view)
                )
        )
        // region 主任务链
        return DwTaskCombinators.pipe(
                JustValueTask("key.cc.has_show_road_map_guide"),
                guideTaskChain
        )
        // endregion
    }
}
