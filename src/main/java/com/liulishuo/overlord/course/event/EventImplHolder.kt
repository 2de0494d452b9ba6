/*
 * Keeps one process-wide TaskManager that setImpl stores and getImpl returns, which is null until
 * set.
 */
package com.liulishuo.overlord.course.event

import com.liulishuo.lingodarwin.center.task.TaskManager

object EventImplHolder {
    private var impl: TaskManager? = null

    fun setImpl(impl: TaskManager) {
        this.impl = impl
    }

    fun getImpl(): TaskManager? {
        return impl
    }
}
