/*
 * A data-free Task whose only content is its fixed id.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

class DubbingCourseBackEvent : Task("dubbing_course_back") {
    companion object
}
