/*
 * Holds one shared TaskManager: getImpl returns null until setImpl runs, and each later setImpl
 * replaces it.
 */
package com.liulishuo.overlord.vocabulary.provider

import com.liulishuo.lingodarwin.center.task.TaskManager

object ServiceProvider {
    private var impl: TaskManager? = null

    fun setImpl(impl: TaskManager) {
        this.impl = impl
    }

    fun getImpl(): TaskManager? {
        return impl
    }
}
