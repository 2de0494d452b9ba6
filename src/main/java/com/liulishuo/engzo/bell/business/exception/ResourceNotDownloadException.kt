/*
 * Reports a resource that has not been downloaded; it extends RuntimeException directly, so
 * handlers that catch ContentException do not catch it.
 */
package com.liulishuo.engzo.bell.business.exception

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

class ResourceNotDownloadException(
        private val activityId: String,
        private val activityType: ActivityType.Enum,
        private val resourceId: String
) : RuntimeException() {

    /**
     * Uses this class's own private copies of the activity id and type.
     */
    override val message: String
        get() = "resource: $resourceId isn't downloaded with activity id: $activityId and activity type: $activityType"
}
