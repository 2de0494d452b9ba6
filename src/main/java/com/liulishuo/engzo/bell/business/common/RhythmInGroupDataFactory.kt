package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.RhythmInGroupData

/**
 * Builds RhythmInGroupData from the segment context, taking activity and finish event id from
 * info() and path from source().
 */
object RhythmInGroupDataFactory : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> RhythmInGroupData {
    override fun invoke(
        it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext
    ): RhythmInGroupData {
        return RhythmInGroupData.fromActivity(
            scPath = it.source().sourcePath(),
            activity = it.info().activity,
            finishActivityEventId = it.info().finishActivityEventId,
            segmentType = it.segmentType
        )
    }
}
