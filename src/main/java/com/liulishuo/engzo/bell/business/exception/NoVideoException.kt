/*
 * Reports a video id that cannot be found for an activity.
 */
package com.liulishuo.engzo.bell.business.exception

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

class NoVideoException(
        activityId: String,
        activityType: ActivityType.Enum,
        private val videoId: String
) : ContentException(activityId, activityType) {

    /**
     * Computed on each read from videoId and the inherited activity id and type.
     */
    override val message: String
        get() = "cannot find video: $videoId with activity id: $activityId and activity type: $activityType"
}
