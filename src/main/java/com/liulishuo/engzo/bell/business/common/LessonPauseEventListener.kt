/*
 * Reports lesson pause-menu commands as analytics actions. subscribe registers the listener under
 * the bell.event.lesson.pause key of BellApplication.service. After that, each task that is a
 * LessonCommandEvent with PAUSE, RESUME, RESTART or QUIT sends the matching lesson_pause action
 * with the activity and segment fields. unsubscribe removes the listener from the same key.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task

class LessonPauseEventListener(
    private val params: LessonCommandEventUmsActionParams,
    private val ums: UmsActionHost?
) : PrioritizedTask(100) {

    override fun callback(task: Task?): Boolean {
        // Built lazily, so nothing is assembled for tasks that match no command; a missing
        // activity id is sent as unknown.
        val umsParams by lazy {
            arrayOf(
                "activity_id" to (params.activityId ?: "unknown"),
                "activity_type" to params.activityType.name,
                "segment_type" to params.segmentType.name
            )
        }
        // A task of another type casts to null and falls into else.
        when ((task as? LessonCommandEvent)?.command) {
            LessonCommandEvent.Command.PAUSE -> {
                ums?.doUmsAction("lesson_pause", *umsParams)
            }
            LessonCommandEvent.Command.RESUME -> {
                ums?.doUmsAction("lesson_pause_continue", *umsParams)
            }
            LessonCommandEvent.Command.RESTART -> {
                ums?.doUmsAction("lesson_pause_restart", *umsParams)
            }
            LessonCommandEvent.Command.QUIT -> {
                ums?.doUmsAction("lesson_pause_exit", *umsParams)
            }
            else -> Unit
        }
        // Returns false for every task, whether or not it reported.
        return false
    }

    fun subscribe() {
        BellApplication.service
            .addTask("bell.event.lesson.pause", this)
    }

    fun unsubscribe() {
        BellApplication.service
            .removeListener("bell.event.lesson.pause", this)
    }
}
