/*
 * Base link of a chain of segment callbacks: each callback method forwards its call unchanged to
 * the next callback when one is given. Subclasses override a method, call super to keep the chain
 * going, and add their own work. The task manager handed in through onProgress is kept so that
 * subclasses can schedule tasks with sendEvent.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import android.os.Looper
import androidx.annotation.MainThread
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager

open class DelegatingSegmentPractice(private val next: SegmentCallback?) : SegmentCallback {
    /**
     * Set only in onProgress, so calling sendEvent before onProgress throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventPool: TaskManager

    override fun onProgress(eventPool: TaskManager) {
        // Stored before forwarding, so every link in the chain holds the same pool.
        this.eventPool = eventPool
        next?.onProgress(eventPool)
    }

    override fun onPostQuizStart() {
        next?.onPostQuizStart()
    }

    override fun onNextSegment() {
        next?.onNextSegment()
    }

    override fun onPrevSegment() {
        next?.onPrevSegment()
    }

    override fun onSegmentFinish() {
        next?.onSegmentFinish()
    }

    override fun onQuizSegment(dispatchArgs: DispatchArgs) {
        next?.onQuizSegment(dispatchArgs)
    }

    override fun onPreQuizStart() {
        next?.onPreQuizStart()
    }

    override fun onActivityStateChanged(remainingActivityCount: Int, activityType: ActivityType.Enum) {
        next?.onActivityStateChanged(remainingActivityCount, activityType)
    }

    override fun onActivityTypeChanged(activityType: ActivityType.Enum) {
        next?.onActivityTypeChanged(activityType)
    }

    override fun handleAnswerEvent(event: UserAnswerEvent) {
        next?.handleAnswerEvent(event)
    }

    @MainThread
    fun sendEvent(event: Task) {
        // Tasks go to the shared pool to run on the main looper, where SegmentDispatcher can
        // receive them as events.
        eventPool.schedule(event, Looper.getMainLooper())
    }
}
