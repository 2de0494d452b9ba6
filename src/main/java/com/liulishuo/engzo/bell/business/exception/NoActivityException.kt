/*
 * Reports that no activity data exists for a given activity id and type.
 */
package com.liulishuo.engzo.bell.business.exception

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

class NoActivityException(
        activityId: String,
        activityType: ActivityType.Enum
) : ContentException(activityId, activityType) {

    /**
     * Rebuilt on each read from the inherited fields, so the text always names both the id and the
     * type.
     */
    override val message: String
        get() = "no activity data with activity id: $activityId and activity type: $activityType"
}
