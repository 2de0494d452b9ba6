package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.QuizData

/**
 * Builds QuizData from the activity, its finish event id, the session id and the segment type, in
 * that order.
 */
object QuizDataFactory : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) -> QuizData {

    override operator fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) =
            QuizData.create(
                    it.activityInfo().activity,
                    it.activityInfo().finishActivityEventId,
                    it.sessionInfo().sessionId,
                    it.segmentType
            )
}
