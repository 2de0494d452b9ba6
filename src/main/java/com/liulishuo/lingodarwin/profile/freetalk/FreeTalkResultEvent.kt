package com.liulishuo.lingodarwin.profile.freetalk

import com.liulishuo.lingodarwin.center.task.Task

/**
 * Task event carrying the new score and optional url for the task with this taskId.
 */
class FreeTalkResultEvent: Task("event.free.talk.result") {
    var taskId = ""
    var score = ""
    var url: String? = null

    companion object
}
