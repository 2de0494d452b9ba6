/*
 * Event task tagged with ID, the key UmsEventListener.setup registers under; isTop picks which
 * host handles it.
 */
package com.liulishuo.lingodarwin.cccore.builder

import com.liulishuo.lingodarwin.center.task.Task

open class UmsEvent<T : SetOwner<T>>(
    val action: String,
    val params: Map<String, String>?,
    val isTop: Boolean,
    val target: T?
) : Task(ID) {

    companion object {

        var ID = "event.do.ums"
            private set
    }
}
