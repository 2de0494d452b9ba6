/*
 * A Task tagged with TYPE that carries no payload, so its type alone identifies it.
 */
package com.liulishuo.overlord.home.event

import com.liulishuo.lingodarwin.center.task.Task

class SwitchToLearningTabEvent :
    Task(SwitchToLearningTabEvent.TYPE) {
    companion object {
        const val TYPE = "event.home.switch_to_learning_tab"
    }
}
