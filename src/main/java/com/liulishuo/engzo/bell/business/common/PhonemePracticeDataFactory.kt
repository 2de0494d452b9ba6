/*
 * Builds PhonemePracticeData from a dispatcher argument with named arguments, so their order does
 * not matter; the common view's title serves as lessonId, and lessonType comes from dispatchArgs.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData

object PhonemePracticeDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> PhonemePracticeData {
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): PhonemePracticeData {
        return PhonemePracticeData.fromActivity(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            segmentType = it.segmentType,
            lessonId = it.commonView.title(),
            lessonType = it.dispatchArgs.lessonType
        )
    }
}
