/*
 * Task tagged "event.assignment" that carries one action, whose only value is finishExercise.
 */
package com.liulishuo.lingodarwin.session.assignment

import com.liulishuo.lingodarwin.center.task.Task

class AssignmentEvent(val action: AssignmentAction) : Task("event.assignment") {

    companion object;

    enum class AssignmentAction {
        finishExercise
    }
}
