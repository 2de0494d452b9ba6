/*
 * Carries a LessonInfo in a Task under a single fixed id string.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.lingodarwin.center.task.Task

class PreQuizReplaceLessonEvent(val lessonInfo: LessonInfo) : Task("event.pre.quiz.replace.lesson") {
    companion object
}
