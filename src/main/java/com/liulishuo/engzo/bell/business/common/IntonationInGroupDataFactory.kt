package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupData

/**
 * Builds IntonationInGroupData from the segment context, taking activity and finish event id from
 * info(), path from source().
 */
object IntonationInGroupDataFactory : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> IntonationInGroupData {
    override fun invoke(
        it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext
    ): IntonationInGroupData {
        return IntonationInGroupData.fromActivity(
            activity = it.info().activity,
            finishActivityEventId = it.info().finishActivityEventId,
            scPath = it.source().sourcePath(),
            segmentType = it.segmentType
        )
    }
}
