/*
 * Reports an unknown segment type; it does not extend ContentException, so it carries no activity.
 */
package com.liulishuo.engzo.bell.business.exception

import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

class UnknownSegmentException(
        private val segmentType: SegmentType.Type
) : RuntimeException() {

    override val message: String
        get() = "unknown segment type: $segmentType"
}
