/*
 * Reports a clip video that has no text.
 */
package com.liulishuo.engzo.bell.business.exception

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

class NoClipVideoTextException(
        activityId: String,
        activityType: ActivityType.Enum,
        clipVideoId: String
) : ContentException(activityId, activityType) {

    /**
     * Fixed once at construction because clipVideoId is not kept as a field; unlike most of its
     * siblings it leaves out the activity id and type.
     */
    override val message: String = "can't found clip text for clip video: $clipVideoId"

}
