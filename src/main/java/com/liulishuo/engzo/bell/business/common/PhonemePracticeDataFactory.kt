package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData

/**
 * Segment type comes before session id here, and lesson type is passed as well; keep the order
 * matched to PhonemePracticeData.create.
 */
object PhonemePracticeDataFactory :
        (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> PhonemePracticeData {

    override operator fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) =
            PhonemePracticeData.create(
                    it.activityInfo().activity,
                    it.activityInfo().finishActivityEventId,
                    it.segmentType,
                    it.sessionInfo().sessionId,
                    it.activityInfo().lessonType
            )
}
