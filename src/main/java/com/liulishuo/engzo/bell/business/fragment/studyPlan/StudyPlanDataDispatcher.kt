/*
 * Builds the study-plan list from a snapshot read through dataProvider when the process starts. It
 * renders one of three forms: an empty hidden list, an introductory list, or the normal list, and
 * applies changes to the adapter with DiffUtil. In the normal case it derives stage-quiz tip flags
 * by comparing the new data with the adapter's previous items and with two companion-object values
 * shared by every instance. When a lesson has just been finished and the old lesson items all
 * reappear, a timed animation chain runs instead of a plain diff, with list touches intercepted
 * until onFinish removes the listener. Where the view is found and still attached, each path ends
 * by calling postFinishEvent, sometimes after a delay.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.cache.routes.Root
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanDiffCallback
import com.liulishuo.engzo.bell.business.common.ShownKeys
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.engzo.bell.business.model.TreasureStatus
import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData
import com.liulishuo.engzo.bell.business.widget.BellItemAnimator
import com.liulishuo.engzo.bell.core.process.BaseProcess
import com.liulishuo.engzo.bell.core.storage.BellPreferences

/**
 * dataProvider is called again by onStart and by shouldShowTreasureTip, so the two can see
 * different snapshots. The touch interceptor goes on recyclerView, while rendering looks up
 * R.id.studyPlanContentView from the fragment's view.
 */
class StudyPlanDataDispatcher(private val fragment: StudyPlanFragment, private val adapter: BellStudyPlanAdapter, private val recyclerView: RecyclerView, private val dataProvider: () -> StudyPlanData?) : BaseProcess() {
    companion object {
        /**
         * Because this lives in the companion object, it is shared by all dispatchers and outlives
         * any one instance. It starts at 0, so the first renderNormal with currentCount above 0
         * counts as a progress increase.
         */
        private var lastStageQuizCount = 0
        /**
         * This is overwritten on every renderNormal. A true value blocks every tip flag in the
         * next render, which then computes false and clears it, so it suppresses tips for exactly
         * one later render.
         */
        private var hasShownStageFinishTip = false
    }

    /**
     * The id takes the creation millisecond, so dispatchers built in different milliseconds get
     * distinct ids.
     */
    private val idSeed = "StudyPlanDataDispatcher_${System.currentTimeMillis()}"

    override val id: String = idSeed

    override fun onStart() {
        val data = dataProvider()
        BellStudyPlanTag.d("[onStart]" + "seenPtReport: ${data?.haveSeenPtReport} " +
                "finishedLesson: ${data?.displayData?.finishedLessonId}")
        // Missing data or displayData takes precedence over the report flag. The intro appears
        // only when displayData exists but the PT report has not been seen.
        if (data?.displayData == null) {
            renderEmpty()
        } else if (!data.haveSeenPtReport) {
            renderIntro()
        } else {
            renderNormal(data)
        }
    }

    /**
     * This repeats the showTreasureFinishTip condition of renderNormal without writing shared
     * state. If it is called after renderNormal for the same data, lastStageQuizCount already
     * equals currentCount, so it returns false.
     */
    fun shouldShowTreasureTip(): Boolean {
        val data = dataProvider() ?: return false
        val displayData = data.displayData ?: return false
        if (!data.haveSeenPtReport) {
            return false
        }
        val hasFinishedLesson = displayData.finishedLessonId != null
        val hasProgressIncreased = lastStageQuizCount < displayData.stageQuizProgress.currentCount
        return hasFinishedLesson && hasProgressIncreased && !hasShownStageFinishTip
                && displayData.stageQuizProgress.treasures?.any { it.position == displayData.stageQuizProgress.currentCount }
                ?: false
    }

    override fun onFinish() {
        // This releases the touch blocking that renderAnimation adds for its animation chain.
        recyclerView.removeOnItemTouchListener(touchInterceptor)
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    private fun renderEmpty() {
        // The list is cleared with notifyDataSetChanged rather than a diff. INVISIBLE keeps the
        // list's layout space while hiding it.
        adapter.items.clear()
        adapter.notifyDataSetChanged()
        fragment.requireView().findViewById<RecyclerView>(R.id.studyPlanContentView)?.apply {
            visibility = View.INVISIBLE
            postFinishEvent()
        }
    }

    private fun renderIntro() {
        fragment.requireView().findViewById<RecyclerView>(R.id.studyPlanContentView)?.apply {
            visibility = View.VISIBLE
            // The current items are copied before being replaced, so the diff compares against the
            // previous list.
            val oldData = this@StudyPlanDataDispatcher.adapter.items.toList()
            val newData = arrayListOf<BellStudyPlanAdapter.ItemData>()
            newData += BellStudyPlanAdapter.PlanTitleData(2, fragment.bellCommViewModel, fragment)
            newData += BellStudyPlanAdapter.PtReportData(Root.Payload.Routes.Bell.getPtReport(), fragment)
            newData += BellStudyPlanAdapter.ItemData(BellStudyPlanAdapter.ViewType.STUDY_PLAN_TIP)
            // Insertion order does not matter because the final order comes from type.priority.
            // sortBy is stable, so equal priorities keep their insertion order.
            newData.sortBy { it.type.priority }
            // Items are set before the diff is dispatched, so the rebinds it triggers read the new
            // list.
            this@StudyPlanDataDispatcher.adapter.items = newData
            DiffUtil.calculateDiff(BellStudyPlanDiffCallback(oldData, newData)).dispatchUpdatesTo(this@StudyPlanDataDispatcher.adapter)
            postFinishEvent()
        }
    }

    private fun renderNormal(data: StudyPlanData) {
        fragment.requireView().findViewById<RecyclerView>(R.id.studyPlanContentView)?.apply {
            // This restores the default animator, because renderAnimation may have left a
            // BellItemAnimator in place.
            itemAnimator = DefaultItemAnimator()
            visibility = View.VISIBLE
            val oldData = this@StudyPlanDataDispatcher.adapter.items.toList()
            val lessonData = data.displayData!!
            val lessons = lessonData.lessons
            val oldFinishedLessonCount = lessons.count { it.hasLearned }
            // This is the total lesson count, not a finished count. With 5 lessons and 3 learned,
            // the values are 3 and 5, so stage becomes 2; stage is 1 only when every lesson is
            // learned or the list is empty.
            val newFinishedLessonCount = lessons.size
            val newLessonData = lessons.map {
                BellStudyPlanAdapter.BellLessonItemData(it.lessonInfo, it.hasLearned, it.isLearning, fragment, lessonData.algorithmEnv)
            }
            val finishFirstStageQuiz = lessonData.stageQuizReport.status == 1
            val finishedLessonId: String? = lessonData.finishedLessonId
            var hasFinishLesson = finishedLessonId != null
            val oldStageQuizProgress = oldData.filterIsInstance<BellStudyPlanAdapter.StageQuizProgressData>().firstOrNull()
            var unfinishTreasurePosition = -1
            // Treasures are matched by list index. The result is the last index that was UNLOCKED
            // in the old progress item and is FINISHED in the new data, or -1 if there is none or
            // no old progress item exists.
            oldStageQuizProgress?.treasures?.forEachIndexed { i, treasure ->
                val newStatus = lessonData.stageQuizProgress.treasures?.getOrNull(i)?.status
                if (treasure.status == TreasureStatus.UNLOCKED.value
                        && newStatus == TreasureStatus.FINISHED.value) {
                    unfinishTreasurePosition = i
                }
            }
            // The comparison must happen before the overwrite. With a stored 2 and a currentCount
            // of 3 this is true, and 3 is then stored, so re-rendering the same data gives false.
            val hasProgressIncrease = lastStageQuizCount < lessonData.stageQuizProgress.currentCount
            lastStageQuizCount = lessonData.stageQuizProgress.currentCount
            val arrivedEndOfStage = lessonData.stageQuizProgress.currentCount >= lessonData.stageQuizProgress.targetCount
            val allowShowStageQuizTipFromCurrentInfo = hasFinishLesson && hasProgressIncrease
                    && !hasShownStageFinishTip
            // This is true only when a lesson was finished, the count rose, currentCount has
            // reached targetCount, and the previous render did not set the shared flag.
            val allTreasureCompleteTip = arrivedEndOfStage && !hasShownStageFinishTip && allowShowStageQuizTipFromCurrentInfo
            val showTreasureFinishTip = allowShowStageQuizTipFromCurrentInfo
                    && lessonData.stageQuizProgress.treasures?.any { it.position == lessonData.stageQuizProgress.currentCount }
                    ?: false
            // This requires some UNLOCKED treasure, with null treasures giving false. It also
            // requires either no treasure-finish tip or an old progress item whose showQuizReport
            // is true.
            val showSlideTip = lessonData.stageQuizProgress.treasures?.any {
                it.status == TreasureStatus.UNLOCKED.value
            } == true && (!showTreasureFinishTip || oldStageQuizProgress?.showQuizReport == true)
            val newStageQuizProgressData = BellStudyPlanAdapter.StageQuizProgressData(lessonData.stageQuizProgress.targetCount,
                    lessonData.stageQuizProgress.currentCount,
                    lessonData.stageQuizProgress.treasures,
                    finishFirstStageQuiz,
                    fragment.bellCommViewModel,
                    fragment,
                    lessonData.algorithmEnv,
                    showSlideTip,
                    arrivedEndOfStage,
                    allowShowStageQuizTipFromCurrentInfo,
                    showTreasureFinishTip,
                    unfinishTreasurePosition,
                    allTreasureCompleteTip)
            hasShownStageFinishTip = allTreasureCompleteTip
            BellStudyPlanTag.d("[renderNormal] progressData: $newStageQuizProgressData")
            val stage = if (oldFinishedLessonCount < newFinishedLessonCount) {
                2
            } else {
                1
            }
            val newData = arrayListOf<BellStudyPlanAdapter.ItemData>()
            newData += BellStudyPlanAdapter.PlanTitleData(stage, fragment.bellCommViewModel, fragment)
            // The report item is added only for status 2 when the preference keyed by its
            // timestamp is unset. This class only reads that key.
            if (lessonData.stageQuizReport.status == 2
                    && !hasSeenReport(lessonData.stageQuizReport.timestamp)) {
                val reportData = BellStudyPlanAdapter.StageQuizReportData(lessonData.stageQuizReport.url,
                        lessonData.stageQuizReport.timestamp, fragment)
                newData += reportData
            }
            newData += BellStudyPlanAdapter.LessonsTitleData(oldFinishedLessonCount, newFinishedLessonCount, fragment)
            val targetItemPredicate: (BellStudyPlanAdapter.ItemData) -> Boolean =
                    { item -> item is BellStudyPlanAdapter.BellLessonItemData && item.lessonInfo.lesson_id == finishedLessonId }
            val finishedLesson = oldData.firstOrNull(targetItemPredicate) as? BellStudyPlanAdapter.BellLessonItemData
            // If the old list already showed the finished lesson as learned, no animation is
            // needed. Its new item stops showing as learning, and clearing hasFinishLesson sends
            // control to the plain diff below.
            if (hasFinishLesson && finishedLesson != null && finishedLesson.hasLearned) {
                newLessonData.firstOrNull { it.lessonInfo.lesson_id == finishedLesson.lessonInfo.lesson_id }?.let {
                    it.isLearning = false
                }
                hasFinishLesson = false
            }
            val oldLessonData = oldData.filterIsInstance<BellStudyPlanAdapter.BellLessonItemData>()
            BellStudyPlanTag.d("oldLesson: $finishedLesson")
            BellStudyPlanTag.d("newLesson: $newLessonData")
            // Equality is the lesson items' own equals. Animation runs only if every old lesson
            // item has an equal in the new list.
            val consistent = newLessonData.containsAll(oldLessonData)
            if (consistent && hasFinishLesson) {
                renderAnimation(newData, oldData, newLessonData,
                        targetItemPredicate,
                        finishedLessonId!!, newStageQuizProgressData, allTreasureCompleteTip)
                // This leaves the apply block, so renderAnimation alone updates the adapter and
                // posts the finish event.
                return@apply
            }
            // The new progress item joins here only on the non-animated path; renderAnimation
            // swaps it in later.
            newData += newStageQuizProgressData
            newData += newLessonData
            newData.sortBy { it.type.priority }
            BellStudyPlanTag.d("[renderNormal] newData: ${newData.joinToString { it.type.name }}")
            this@StudyPlanDataDispatcher.adapter.items = newData
            DiffUtil.calculateDiff(BellStudyPlanDiffCallback(oldData, newData)).dispatchUpdatesTo(this@StudyPlanDataDispatcher.adapter)
            //宝箱完成提示未展示过时，结束事件额外延后
            if (unfinishTreasurePosition != -1) {
                // The finish is posted after 3000 ms when the treasure-finish tip has not been
                // shown, and after 1000 ms otherwise.
                val extraDelay = StudyPlanFragment.Singleton.run {
                    if (fragment.bellCommViewModel.hasShownTreasureFinishTip()) 0L else 2000L
                }
                postDelayedIfAttached({
                    postFinishEvent()
                }, 1000L + extraDelay)
            } else {
                postFinishEvent()
            }
        }
    }

    /**
     * newData arrives holding the title, optional report and lessons-title items. The old progress
     * item is reused so the progress display stays unchanged until the last step. Steps are
     * chained at 300, 450, 1600 and then 1500 ms plus any extra delay, a minimum of 3850 ms.
     */
    private fun renderAnimation(newData: ArrayList<BellStudyPlanAdapter.ItemData>, oldData: List<BellStudyPlanAdapter.ItemData>, newLessonData: List<BellStudyPlanAdapter.ItemData>, targetItemPredicate: (BellStudyPlanAdapter.ItemData) -> Boolean, finishedLessonId: String, progressData: BellStudyPlanAdapter.ItemData, showQuizEntranceAnim: Boolean) {
        // The interceptor is added first, so touches are blocked for the whole chain.
        recyclerView.addOnItemTouchListener(touchInterceptor)
        val oldProgressData = oldData.firstOrNull { it.type == BellStudyPlanAdapter.ViewType.STAGE_QUIZ_PROGRESS } as? BellStudyPlanAdapter.StageQuizProgressData
        oldProgressData?.let { newData += it }
        newData += newLessonData
        newData.sortBy { it.type.priority }
        BellStudyPlanTag.d("[renderAnimation] start animation, newData: ${newData.joinToString { it.type.name }}")
        val oldIndex = oldData.indexOfFirst(targetItemPredicate)
        var newIndex = newData.indexOfFirst(targetItemPredicate)
        // The finished lesson must exist in both lists; otherwise the list is made clickable and
        // finishes without animation.
        if (newIndex >= 0 && oldIndex >= 0) {
            val newLesson = newData[newIndex] as BellStudyPlanAdapter.BellLessonItemData
            // When sorting places the lesson at a different index than before, it is put back at
            // its old index so the first frame matches the old list.
            if (oldIndex != newIndex) {
                BellStudyPlanTag.d("[renderAnimation] recover $newIndex -> $oldIndex for animation")
                //回到动画前的状态
                newData.removeAt(newIndex)
                newData.add(oldIndex, newLesson)
                newIndex = oldIndex
            }
            // This is the same object held in newLessonData. It is shown unlearned now so the
            // delayed step can flip hasLearned and animate the change.
            newLesson.hasLearned = false
            newLesson.isLearning = false
            adapter.items = newData
            adapter.notifyDataSetChanged()
            fragment.requireView().findViewById<RecyclerView>(R.id.studyPlanContentView)?.apply {
                postDelayedIfAttached({
                    // The custom animator is installed just for the change and move, then replaced
                    // with the default before the progress step.
                    itemAnimator = createItemAnimator()
                    newLesson.hasLearned = true
                    newLesson.showAnimation = true
                    this@StudyPlanDataDispatcher.adapter.notifyItemChanged(newIndex)
                    BellStudyPlanTag.d("[renderAnimation] lesson item animation")
                    postDelayedIfAttached({
                        //把课程移动到排序后的位置
                        newData.removeAt(newIndex)
                        newData.add(newLesson)
                        newData.sortBy { it.type.priority }
                        val newTargetIndex = newData.indexOf(newLesson)
                        this@StudyPlanDataDispatcher.adapter.notifyItemMoved(newIndex, newTargetIndex)
                        BellStudyPlanTag.d("[renderAnimation] lesson list move animation")
                        postDelayedIfAttached({
                            itemAnimator = DefaultItemAnimator()
                            // An existing old progress item is replaced in place; otherwise the
                            // new one is inserted at its sorted position.
                            if (oldProgressData != null) {
                                val stageQuizProgressIndex = newData.indexOf(oldProgressData)
                                if (stageQuizProgressIndex >= 0) {
                                    newData[stageQuizProgressIndex] = progressData
                                    this@StudyPlanDataDispatcher.adapter.notifyItemChanged(stageQuizProgressIndex)
                                }
                            } else {
                                newData += progressData
                                newData.sortBy { it.type.priority }
                                this@StudyPlanDataDispatcher.adapter.notifyItemInserted(newData.indexOf(progressData))
                            }
                            BellStudyPlanTag.d("[renderAnimation] process holder animation")
                            // The extra 2000 ms applies only when the not-total-finish tip has not
                            // been shown and showQuizEntranceAnim is true.
                            val extraDelay = if (fragment.bellCommViewModel.hasShownTreasureNotTotalFinishTip()) {
                                0L
                            } else {
                                StudyPlanFragment.Singleton.run {
                                    if (showQuizEntranceAnim) {
                                        2000L
                                    } else 0L
                                }
                            }
                            postDelayedIfAttached({
                                scrollToPosition(0)
                                fragment.entranceScroller.reset()
                                recyclerView.isClickable = true
                                BellStudyPlanTag.d("[renderAnimation] scroll to top, all animation done")
                                postFinishEvent()
                            }, 1500L + extraDelay)
                        }, 1600L)
                    }, 450L)
                }, 300L)
            }
        } else {
            BellStudyPlanTag.e("[renderAnimation] Not found $finishedLessonId new:$newIndex old:$oldIndex")
            recyclerView.isClickable = true
            postFinishEvent()
        }
    }

    /**
     * The attached check runs both when the action is posted and when it runs. If the view is
     * detached at either point, the action is dropped along with every later step it would have
     * queued, including postFinishEvent.
     */
    private fun View.postDelayedIfAttached(action: () -> Unit, delayMills: Long) {
        if (isAttachedToWindow) {
            postDelayed({
                if (isAttachedToWindow) {
                    action()
                }
            }, delayMills)
        }
    }

    //动画期间拦截列表的触摸事件
    private val touchInterceptor = object : RecyclerView.OnItemTouchListener {
        // Returning true for every event takes all gestures from the children and from scrolling.
        // The empty onTouchEvent then consumes them.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return true
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

    }

    private fun hasSeenReport(timestamp: Long): Boolean {
        // The default false means a missing key counts as unseen.
        return BellPreferences.getBoolean(ShownKeys.stageQuizReportKey(timestamp), false)
    }

    private fun createItemAnimator(): BellItemAnimator {
        return BellItemAnimator().apply {
            // The 400 ms move fits within the 1600 ms wait before the next step of
            // renderAnimation.
            moveDuration = 400L
        }
    }
}
