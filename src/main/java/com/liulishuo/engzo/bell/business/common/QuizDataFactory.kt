package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.QuizData

/**
 * Builds QuizData from the segment context, taking activity and finish event id from info() and
 * path from source().
 */
object QuizDataFactory : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> QuizData {
    override fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext): QuizData {
        return QuizData.fromActivity(
            activity = it.info().activity,
            finishActivityEventId = it.info().finishActivityEventId,
            scPath = it.source().sourcePath(),
            segmentType = it.segmentType
        )
    }
}
