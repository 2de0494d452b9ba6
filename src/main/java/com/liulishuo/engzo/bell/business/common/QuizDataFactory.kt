/*
 * Builds QuizData from a dispatcher argument with named arguments, supplying the activity, the
 * finish-event id and the segment type, with the common view's title passed as lessonId.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.QuizData

object QuizDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> QuizData {
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): QuizData {
        return QuizData.fromActivity(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            lessonId = it.commonView.title(),
            segmentType = it.segmentType
        )
    }
}
