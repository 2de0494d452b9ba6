package com.liulishuo.engzo.bell.business.event

import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.lingodarwin.center.task.Task

/**
 * fromStart stays false unless the caller passes true explicitly.
 */
class RestartSegmentEvent(
    val rawSegmentData: EpisodicActivitiesResponse,
    val fromStart: Boolean = false
) : Task(
    "event.restart.segment"
) {
    companion object
}
