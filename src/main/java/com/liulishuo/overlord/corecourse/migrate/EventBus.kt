package com.liulishuo.overlord.corecourse.migrate

import com.liulishuo.lingodarwin.center.event.EventPoolImpl

object EventBus {

    /**
     * Returns the same lazily created pool as instance.
     */
    @JvmStatic
    fun getEventPool(): EventPoolImpl {
        return instance
    }

    /**
     * Created on first access. The default lazy mode is synchronized, so one instance is shared.
     */
    val instance: EventPoolImpl by lazy { EventPoolImpl() }
}
