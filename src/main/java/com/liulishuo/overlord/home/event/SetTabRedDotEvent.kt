/*
 * A Task tagged with TYPE that carries an integer tab type and a show flag.
 */
package com.liulishuo.overlord.home.event

import com.liulishuo.lingodarwin.center.task.Task

class SetTabRedDotEvent(val type: Int, val isShow: Boolean) :
    Task(SetTabRedDotEvent.TYPE) {
    companion object {
        const val TYPE = "event.home.set_tab_red_dot"
    }
}
