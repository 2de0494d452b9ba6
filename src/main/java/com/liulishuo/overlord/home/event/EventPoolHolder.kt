package com.liulishuo.overlord.home.event

import com.liulishuo.lingodarwin.center.event.EventPoolImpl

object EventPoolHolder {
    /**
     * Created on first access; a distinct instance from EventPool.impl, so events posted to one
     * are not seen through the other.
     */
    val impl: EventPoolImpl by lazy {
        EventPoolImpl()
    }

    /** The holder itself, as callers reach it (`EventPoolHolder.instance.pool`). */
    val instance: EventPoolHolder
        get() = this

    /** The pool ([impl]). */
    val pool: EventPoolImpl
        get() = impl
}
