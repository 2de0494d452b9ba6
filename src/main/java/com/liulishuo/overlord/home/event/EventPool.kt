package com.liulishuo.overlord.home.event

import com.liulishuo.lingodarwin.center.event.EventPoolImpl

object EventPool {
    /**
     * Created on first access and then shared by every caller of EventPool.impl; this is a
     * separate pool from EventPoolHolder.impl.
     */
    val impl: EventPoolImpl by lazy {
        EventPoolImpl()
    }

    /** The holder itself, as callers reach it (`EventPool.instance.pool`). */
    val instance: EventPool
        get() = this

    /** The pool ([impl]). */
    val pool: EventPoolImpl
        get() = impl
}
