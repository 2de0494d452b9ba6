package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.MpListeningPracticeData

/**
 * Builds MpListeningPracticeData from the activity, its finish event id and the segment type; no
 * session info is passed.
 */
object MpListeningDataFactory
    : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> MpListeningPracticeData {

    override operator fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) =
            MpListeningPracticeData.create(
                    it.activityInfo().activity,
                    it.activityInfo().finishActivityEventId,
                    it.segmentType
            )
}
