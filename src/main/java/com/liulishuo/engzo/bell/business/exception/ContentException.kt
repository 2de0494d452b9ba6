/*
 * Unchecked base that records which activity id and type had bad content.
 */
package com.liulishuo.engzo.bell.business.exception

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

abstract class ContentException(
        val activityId: String,
        val activityType: ActivityType.Enum
) : RuntimeException()
