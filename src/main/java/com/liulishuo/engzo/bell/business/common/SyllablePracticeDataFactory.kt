/*
 * Builds SyllablePracticeData from a dispatcher argument; the common view's title is the first
 * positional argument, ahead of the activity, the finish-event id and the segment type.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.SyllablePracticeData

object SyllablePracticeDataFactory
    : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> SyllablePracticeData {

    override operator fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg) =
            SyllablePracticeData.fromActivity(
                    it.commonView.title(),
                    it.dispatchArgs.activity,
                    it.dispatchArgs.finishActivityEventId,
                    it.segmentType
            )
}
