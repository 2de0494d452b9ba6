/*
 * Carries one of five Commands; all five share the same fixed Task id.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

class LessonCommandEvent(val command: Command) : Task("bell.event.lesson.pause") {
    enum class Command {
        PAUSE,
        RESUME,
        RESTART,
        QUIT,
        FEEDBACK
    }

    companion object
}
