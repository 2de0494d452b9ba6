package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.LinkingCVData

/**
 * Unlike the sibling factories, this one also passes the trigger metadata from info() as
 * outsideContext to LinkingCVData.
 */
object LinkingCVDataFactory : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> LinkingCVData {
    override fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext): LinkingCVData {
        return LinkingCVData.fromActivity(
            activity = it.info().activity,
            finishActivityEventId = it.info().finishActivityEventId,
            scPath = it.source().sourcePath(),
            segmentType = it.segmentType,
            outsideContext = it.info().triggerMeta
        )
    }
}
