/*
 * Keeps one shared TaskManager, which is null until init stores it, and only init can replace it.
 */
package com.liulishuo.lingodarwin.review

import com.liulishuo.lingodarwin.center.task.TaskManager

object ReviewImplHolder {
    var impl: TaskManager? = null
        private set

    fun init(impl: TaskManager) {
        this.impl = impl
    }
}
