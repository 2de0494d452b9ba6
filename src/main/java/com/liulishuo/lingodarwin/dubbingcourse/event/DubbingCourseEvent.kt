/*
 * A Task named "event.dubbing.course" that carries an optional action, which stays null until set.
 */
package com.liulishuo.lingodarwin.dubbingcourse.event

import com.liulishuo.lingodarwin.center.task.Task

class DubbingCourseEvent : Task(EVENT_NAME) {

    enum class VideoCourseAction { PUBLISHED, CLOSE, LIKE }

    var action: VideoCourseAction? = null

    companion object {
        const val EVENT_NAME = "event.dubbing.course"
    }

}
