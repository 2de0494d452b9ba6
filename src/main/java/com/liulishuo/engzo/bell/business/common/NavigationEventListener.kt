/*
 * Reports next and previous navigation as click_next and click_previous analytics actions.
 * subscribe adds the listener under eventId to eventPool, which defaults to the shared cache
 * helper. Each callback builds the activity and segment fields the same way
 * LessonPauseEventListener does.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.event.ActivityNavigationEvent
import com.liulishuo.engzo.bell.core.shared.SharedInstanceHolder
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager

class NavigationEventListener(
    private val params: LessonCommandEventUmsActionParams,
    private val ums: UmsActionHost?,
    private val eventPool: TaskManager = SharedInstanceHolder.cacheHelper
) : PrioritizedTask(100) {

    /**
     * One key shared by subscribe and unsubscribe.
     */
    private val eventId = "bell.activity.navigation.event"

    override fun callback(task: Task?): Boolean {
        val umsParams by lazy {
            arrayOf(
                "activity_id" to (params.activityId ?: "unknown"),
                "activity_type" to params.activityType.name,
                "segment_type" to params.segmentType.name
            )
        }
        // Tasks that are not an ActivityNavigationEvent, or whose shouldReport is false, become
        // null here and send nothing.
        when ((task as? ActivityNavigationEvent)?.takeIf { it.shouldReport }?.type) {
            ActivityNavigationEvent.Type.FORWARD -> {
                ums?.doUmsAction("click_next", *umsParams)
            }
            ActivityNavigationEvent.Type.BACKWARD -> {
                ums?.doUmsAction("click_previous", *umsParams)
            }
            null -> Unit
        }
        // Returns false for every task.
        return false
    }

    fun subscribe(): Boolean {
        return eventPool.addTask(eventId, this)
    }

    fun unsubscribe(): Boolean {
        return eventPool.addTaskFirst(eventId, this)
    }
}
