/*
 * Serializable base for activity data, so any field a subclass adds must be serializable too. Only
 * scorerUrl may be null.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import java.io.Serializable

abstract class ActivityData : Serializable {
    abstract val activityId: String

    abstract val activityType: ActivityType.Enum

    abstract val finishActivityEventId: String

    abstract val scorerUrl: String?

    abstract val segmentType: SegmentType.Type
}
