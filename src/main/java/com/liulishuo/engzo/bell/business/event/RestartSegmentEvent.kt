package com.liulishuo.engzo.bell.business.event

import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.lingodarwin.center.task.Task

/**
 * fromStart and isLessonFinished stay false unless the caller passes true explicitly.
 */
class RestartSegmentEvent(
    val rawSegmentData: EpisodicActivitiesResponse,
    val fromStart: Boolean = false,
    val isLessonFinished: Boolean = false
) : Task(
    "event.restart.segment"
) {
    companion object
}
