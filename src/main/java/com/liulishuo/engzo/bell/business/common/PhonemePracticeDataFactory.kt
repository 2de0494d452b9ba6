package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData

/**
 * Unlike the sibling factories, this one also passes the lesson type from info() to
 * PhonemePracticeData, alongside activity, path and segment type.
 */
object PhonemePracticeDataFactory : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> PhonemePracticeData {
    override fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext): PhonemePracticeData {
        return PhonemePracticeData.fromActivity(
            activity = it.info().activity,
            finishActivityEventId = it.info().finishActivityEventId,
            segmentType = it.segmentType,
            scPath = it.source().sourcePath(),
            lessonType = it.info().lessonType
        )
    }
}
