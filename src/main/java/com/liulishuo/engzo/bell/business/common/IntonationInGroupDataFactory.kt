/*
 * Builds IntonationInGroupData from a dispatcher data-provider argument, taking the activity and
 * finish event id from dispatchArgs and segmentType from the argument itself.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupData

object IntonationInGroupDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> IntonationInGroupData {
    override fun invoke(
        it: ActivitiesDispatcher.Arg.ActivityDataProviderArg
    ): IntonationInGroupData {
        // lessonId is filled from the common view's title(), not from the activity.
        return IntonationInGroupData.fromActivity(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            lessonId = it.commonView.title(),
            segmentType = it.segmentType
        )
    }
}
