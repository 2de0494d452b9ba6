/*
 * Wraps one Task as a function that cancels it on whichever TaskManager it is invoked with.
 */
package com.liulishuo.engzo.bell.core.process

import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager

internal class CancelEventAction(private val event: Task) :
    (TaskManager) -> Unit {
    override fun invoke(eventPool: TaskManager) {
        eventPool.cancel(event)
    }
}
