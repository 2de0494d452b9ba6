/*
 * Runs one segment as an interruptible process that walks through its activities one at a time,
 * handing each to a segment callback chain. The activity list, the trigger meta list and the
 * current index live in the shared NavigationState. These lists are filled on start and extended
 * by supplement events. Navigation events move the index forward or back, and answer events go to
 * the callback. A segment finish event, or a supplement of a different segment type, ends the
 * process through startInterruptibly.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import androidx.annotation.CallSuper
import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.event.ActivityNavigationEvent
import com.liulishuo.engzo.bell.business.event.SegmentFinishEvent
import com.liulishuo.engzo.bell.business.event.SupplementEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.process.segment.NavigationState
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager

/**
 * 用于对Segment中的Activity进行调度的Process
 * 这个调度器把Activity的具体练习委托给了SegmentPractice
 */
class SegmentDispatcher<T : SegmentData>(
    private val practice: SegmentCallback,
    private val data: T,
    private val navigationState: NavigationState,
    override val id: String,
    private val lessonType: LessonType.Enum
) : InterruptibleProcess() {

    companion object {
        /**
         * Listened to from onStart until onFinish. Per-activity finish ids are listened to
         * separately in dispatchActivity.
         */
        private val observedEventIds = arrayOf(
            "event.supplement.segment.activities",
            "bell.activity.navigation.event",
            "user.answer.event",
            "event.bell.segment_practice.finish"
        )
    }

    private val segmentType = data.segmentType

    // 只是帮助记录的数字
    private var remainingActivityCount = data.segmentIndex

    /**
     * Any task id starting with this prefix is treated as an activity finish in onEvent.
     */
    private val activityEventPrefix = "finishActivity-"

    private val activities
        get() = navigationState.activities

    private val triggerMetas
        get() = navigationState.triggerMetaInfos

    /**
     * Kept in NavigationState rather than here. dispatchForward increments it before dispatching,
     * so the first activity dispatched is at currentIndex + 1; a starting value of -1 would
     * dispatch index 0.
     */
    private var dispatchingActivityIndex
        get() = navigationState.currentIndex
        set(value) {
            navigationState.currentIndex = value
        }

    override fun onStart() {
        super.onStart()
        practice.onPostQuizStart()
        // 监听一些我们关注的系统事件
        observedEventIds.forEach {
            listenEvent(it)
        }

        // Appending keeps whatever the shared state already holds. Both lists grow in step, so
        // index i in each refers to the same activity, which later lookups by
        // dispatchingActivityIndex rely on.
        activities += data.activities
        triggerMetas += data.triggerMetaInfos

        // 尝试启动初始化的第一个类型的Segment
        handleSegmentType(segmentType)
    }

    override fun onResume() {
        super.onResume()
        practice.onSegmentFinish()
    }

    override fun onPause() {
        super.onPause()
        practice.onPrevSegment()
    }

    override fun onFinish() {
        super.onFinish()

        practice.onNextSegment()
        observedEventIds.forEach {
            unlistenEvent(it)
        }
    }

    override fun attach(eventPool: TaskManager) {
        super.attach(eventPool)
        // Forwarding the pool lets callbacks schedule tasks through sendEvent, which needs it to
        // be set first.
        practice.onProgress(eventPool)

    }

    private fun notifyNoMoreActivity() {
        practice.onPreQuizStart()
    }

    private fun notifyForward() {
        // Reports the activity just dispatched, along with the last remaining count received.
        val type = activities[dispatchingActivityIndex].type
        practice.onActivityStateChanged(remainingActivityCount, type)
    }

    private fun notifyBackward() {
        practice.onActivityTypeChanged(activities[dispatchingActivityIndex].type)
    }

    private fun handleSegmentType(type: SegmentType.Type) {
        // The same type means the data belongs to this segment, so the next activity is
        // dispatched. A different type means a new segment has arrived, and this process ends.
        if (type == segmentType) {
            // 派发当前的Activity
            dispatchForward(false)
        } else {
            BellSegmentTag.debug("$id there is new segment: $type")
            BellSegmentTag.debug("$id finish current segment: $segmentType")
            // 功成身退
            startInterruptibly()
        }
    }

    private fun dispatchForward(triggerByUser: Boolean) {
        // Example: with 3 activities at index 1, the index becomes 2 and that activity is
        // dispatched. At index 2 nothing moves, and the callback gets onPreQuizStart.
        // skipSpecialActivity runs after dispatch and notify, so a skipped activity has already
        // been handed to the callback once.
        if (dispatchingActivityIndex < activities.lastIndex) {
            ++dispatchingActivityIndex
            dispatchActivity(triggerByUser)
            notifyForward()
            skipSpecialActivity()
        } else {
            BellSegmentTag.debug("$id no more activity to dispatch forward")
            // 没有活动了，通知等待新的活动
            notifyNoMoreActivity()
        }
    }

    private fun dispatchBackward(triggerByUser: Boolean) {
        // At index 0 the index cannot move back, and the callback gets onPreQuizStart, just as at
        // the forward end.
        if (dispatchingActivityIndex >= 1) {
            --dispatchingActivityIndex
            dispatchActivity(triggerByUser)
            notifyBackward()
        } else {
            BellSegmentTag.debug("$id no more activity to dispatch backward")
            // 没有活动了，通知等待新的活动
            notifyNoMoreActivity()
        }
    }

    private fun dispatchActivity(triggerByUser: Boolean) {
        val activity = activities[dispatchingActivityIndex]
        // For example, resource id abc gives finishActivity-abc. Activities sharing a resource id
        // therefore share one listener id.
        val finishActivityEventId = activityEventPrefix + activity.resource_id
        val triggerMeta = triggerMetas[dispatchingActivityIndex]

        // Per-activity listener, removed in onEvent when the matching finish event arrives.
        listenEvent(finishActivityEventId)

        BellSegmentTag.debug("$id dispatch activity: ${activity.type}, index: $dispatchingActivityIndex triggerMeta: $triggerMeta")
        // 委托给SegmentPractice去执行
        practice.onQuizSegment(
            DispatchArgs(activity,
                finishActivityEventId,
                dispatchingActivityIndex,
                activities.size,
                lessonType,
                triggerMeta,
                triggerByUser = triggerByUser)
        )
    }

    /**
     * When ActivityAudios.shouldSkipActivity agrees, removes the current activity and its trigger
     * meta from both lists and steps the index back by one. The next forward move then lands on
     * the entry that slid into the removed slot. A null trigger meta never skips.
     */
    private fun skipSpecialActivity() {
        val triggerMeta = triggerMetas[dispatchingActivityIndex]
        if (triggerMeta != null) {
            BellSegmentTag.debug("[skipSpecialActivity] triggerMeta: $triggerMeta index: $dispatchingActivityIndex")
            val type = activities[dispatchingActivityIndex].type
            if (ActivityAudios.shouldSkipActivity(triggerMeta, type)) {
                triggerMetas.removeAt(dispatchingActivityIndex)
                activities.removeAt(dispatchingActivityIndex)
                --dispatchingActivityIndex

                BellSegmentTag.debug("[skipSpecialActivity] skip multipleLKS trigger activity")
            }
        }
    }

    @CallSuper
    override fun onEvent(event: Task) {
        val eventId = event.id
        when {
            // A finish only removes that activity's listener. Moving on happens through navigation
            // or answer events.
            isActivityFinishedEvent(eventId) -> {
                BellSegmentTag.debug("$id receive an activity finished event")
                // 对应的Activity的处理完成耶～
                // 解绑事件
                unlistenEvent(event.id)
            }
            eventId == "event.supplement.segment.activities" -> {
                // 到了向后加载Activity的时间了
                val segmentData = (event as SupplementEvent<*>).data

                BellSegmentTag.debug("$id supplement activity count: ${segmentData.activities.size}")
                activities += segmentData.activities
                triggerMetas += segmentData.triggerMetaInfos

                // Replaced, not summed, by the supplement's own count.
                remainingActivityCount = segmentData.segmentIndex

                handleSegmentType(segmentData.segmentType)
            }
            event is ActivityNavigationEvent -> {
                handleNavigationEvent(event)
            }
            event is UserAnswerEvent -> {
                handleAnswerEvent(event)
            }
            // Scheduled, for example, by QuizSegmentPractice once all answers are in.
            event is SegmentFinishEvent -> {
                startInterruptibly()
            }
        }
    }

    private fun handleAnswerEvent(event: UserAnswerEvent) {
        practice.handleAnswerEvent(event)
    }

    private fun handleNavigationEvent(event: ActivityNavigationEvent) {
        when (event.type) {
            ActivityNavigationEvent.Type.BACKWARD -> {
                // shouldReport becomes triggerByUser in the DispatchArgs for the newly dispatched
                // activity.
                dispatchBackward(event.shouldReport)
            }
            ActivityNavigationEvent.Type.FORWARD -> {
                dispatchForward(event.shouldReport)
            }
        }
    }

    private fun isActivityFinishedEvent(eventId: String): Boolean {
        // Matches the ids built in dispatchActivity.
        return eventId.startsWith(activityEventPrefix)
    }
}
