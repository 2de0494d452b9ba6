/*
 * A Task tagged with TYPE that carries only a clue string.
 */
package com.liulishuo.overlord.home.event

import com.liulishuo.lingodarwin.center.task.Task

class RefreshLearningDataEvent(val clue: String) :
    Task(RefreshLearningDataEvent.TYPE) {
    companion object {
        const val TYPE = "event.home.refresh_learning_data"
    }
}
