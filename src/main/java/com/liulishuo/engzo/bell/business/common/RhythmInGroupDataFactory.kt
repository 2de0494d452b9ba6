/*
 * Builds RhythmInGroupData from a dispatcher data-provider argument, taking the activity and
 * finish event id from dispatchArgs and segmentType from the argument.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.RhythmInGroupData

object RhythmInGroupDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> RhythmInGroupData {
    override fun invoke(
        it: ActivitiesDispatcher.Arg.ActivityDataProviderArg
    ): RhythmInGroupData {
        // lessonId is filled from the common view's title(), not from the activity.
        return RhythmInGroupData.fromActivity(
            lessonId = it.commonView.title(),
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            segmentType = it.segmentType
        )
    }
}
