/*
 * Holds the nullable activity id, the activity type and the segment type for a lesson command
 * event.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

data class LessonCommandEventUmsActionParams(
    val activityId: String?,
    val activityType: ActivityType.Enum,
    val segmentType: SegmentType.Type
)
