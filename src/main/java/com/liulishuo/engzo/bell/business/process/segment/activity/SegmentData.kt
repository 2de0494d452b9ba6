/*
 * Gives a segment's index, type and activities, and its trigger meta infos, whose entries may be
 * null.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

interface SegmentData {
    val activities: List<Activity>

    val segmentIndex: Int

    val segmentType: SegmentType.Type

    val triggerMetaInfos: List<EpisodicActivitiesResponse.TriggerMetaInfo?>
}
