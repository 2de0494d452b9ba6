package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.MPPronounPracticeData

/**
 * Session id and then session tag come before segment type; keep the order matched to
 * MPPronounPracticeData.create.
 */
object MpPronounPracticeDataFactory
    : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> MPPronounPracticeData {

    override operator fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) =
            MPPronounPracticeData.create(
                    it.activityInfo().activity,
                    it.activityInfo().finishActivityEventId,
                    it.sessionInfo().sessionId,
                    it.sessionInfo().sessionTag,
                    it.segmentType
            )
}
