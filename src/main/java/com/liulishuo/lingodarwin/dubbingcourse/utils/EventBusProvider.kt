/*
 * Holds one TaskManager that must be set first; getImpl throws a NullPointerException if setImpl
 * has not been called.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import com.liulishuo.lingodarwin.center.task.TaskManager

/**
 *  TaskManager provider for DubbingCourse module
 */
object EventBusProvider {
    private var impl: TaskManager? = null
    fun setImpl(impl: TaskManager) {
        this.impl = impl
    }

    fun getImpl(): TaskManager {
        return impl!!
    }
}
