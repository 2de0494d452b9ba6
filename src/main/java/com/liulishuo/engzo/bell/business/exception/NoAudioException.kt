/*
 * Reports an audio id that cannot be found for an activity.
 */
package com.liulishuo.engzo.bell.business.exception

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

class NoAudioException(
        activityId: String,
        activityType: ActivityType.Enum,
        private val audioId: String
) : ContentException(activityId, activityType) {

    /**
     * Computed on each read; audioId is stored only to fill in this text, next to the inherited
     * activity id and type.
     */
    override val message: String
        get() = "cannot find audio: $audioId with activity id: $activityId and activity type: $activityType"
}
