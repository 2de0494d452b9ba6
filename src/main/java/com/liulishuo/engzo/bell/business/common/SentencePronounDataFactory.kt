package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.SentencePronounData

/**
 * Builds SentencePronounData from the segment context, taking activity and finish event id from
 * info() and path from source().
 */
object SentencePronounDataFactory : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> SentencePronounData {
    override fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext): SentencePronounData {
        return SentencePronounData.fromActivity(
            activity = it.info().activity,
            finishActivityEventId = it.info().finishActivityEventId,
            scPath = it.source().sourcePath(),
            segmentType = it.segmentType
        )
    }
}
