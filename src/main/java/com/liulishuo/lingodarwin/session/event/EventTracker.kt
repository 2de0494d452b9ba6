/*
 * Holds one process-wide TaskManager set through register; impl stays null until register is
 * called.
 */
package com.liulishuo.lingodarwin.session.event

import com.liulishuo.lingodarwin.center.task.TaskManager

object EventTracker {
    var impl: TaskManager? = null
        private set

    fun register(impl: TaskManager) {
        this.impl = impl
    }
}
