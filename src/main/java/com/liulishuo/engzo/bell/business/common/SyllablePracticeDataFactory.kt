package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.SyllablePracticeData

/**
 * Unlike most sibling factories, the session id is passed first here; keep the order matched to
 * SyllablePracticeData.create.
 */
object SyllablePracticeDataFactory
    : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> SyllablePracticeData {

    override operator fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) =
            SyllablePracticeData.create(
                    it.sessionInfo().sessionId,
                    it.activityInfo().activity,
                    it.activityInfo().finishActivityEventId,
                    it.segmentType
            )
}
