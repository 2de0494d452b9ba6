package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.SyllableStressData

/**
 * Builds SyllableStressData from the activity, its finish event id, the session id and the segment
 * type, in that order.
 */
object SyllableStressDataFactory
    : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> SyllableStressData {

    override operator fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) =
            SyllableStressData.create(
                    it.activityInfo().activity,
                    it.activityInfo().finishActivityEventId,
                    it.sessionInfo().sessionId,
                    it.segmentType
            )
}
