/*
 * Declares a Task built with the fixed key "event.foreign.teacher.result", adding no members of
 * its own.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import com.liulishuo.lingodarwin.center.task.Task

internal class ForeignTeacherResultEvent : Task("event.foreign.teacher.result") {

    companion object {

    }
}
