package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.MPTeachingVideoData

/**
 * Builds MPTeachingVideoData from the activity, its finish event id and the segment type; no
 * session info is passed.
 */
object MpTeachingVideoDataFactory
    : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> MPTeachingVideoData {

    override operator fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) =
            MPTeachingVideoData.create(
                    it.activityInfo().activity,
                    it.activityInfo().finishActivityEventId,
                    it.segmentType
            )
}
