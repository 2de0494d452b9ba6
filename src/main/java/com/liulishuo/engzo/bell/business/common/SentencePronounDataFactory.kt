/*
 * Builds SentencePronounData from a dispatcher data-provider argument, taking the activity and
 * finish event id from dispatchArgs and segmentType from the argument.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.SentencePronounData

object SentencePronounDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> SentencePronounData {
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): SentencePronounData {
        // lessonId is filled from the common view's title(), not from the activity.
        return SentencePronounData.createFromActivity(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            lessonId = it.commonView.title(),
            segmentType = it.segmentType
        )
    }
}
