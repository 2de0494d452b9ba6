/*
 * Simple SegmentData holding a segment's type and activities, with the remaining activity count
 * exposed as segmentIndex.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

data class DefaultSegmentPracticeData(
    override val segmentType: SegmentType.Type,
    override val activities: List<Activity>,
    private val remainingActivityCount: Int = 0,
    private val triggerMeta: List<EpisodicActivitiesResponse.TriggerMetaInfo?> = activities.map { null } // one (none) per activity
) : SegmentData {
    // SegmentDispatcher copies this value into its remaining activity count, so it is a count
    // rather than a position. It defaults to 0.
    override val segmentIndex: Int
        get() = remainingActivityCount
    override val triggerMetaInfos: List<EpisodicActivitiesResponse.TriggerMetaInfo?>
        get() = triggerMeta
}
