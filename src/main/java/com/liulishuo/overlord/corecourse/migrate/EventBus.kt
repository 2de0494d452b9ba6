package com.liulishuo.overlord.corecourse.migrate

import com.liulishuo.lingodarwin.center.event.EventPoolImpl
import com.liulishuo.lingodarwin.center.task.TaskManager

object EventBus {

    /**
     * Returns the same lazily created pool as instance, cast to TaskManager.
     */
    @JvmStatic
    fun getEventPool(): TaskManager {
        return instance as TaskManager
    }

    /**
     * Created on first access. The default lazy mode is synchronized, so one instance is shared.
     */
    val instance: EventPoolImpl by lazy { EventPoolImpl() }
}
