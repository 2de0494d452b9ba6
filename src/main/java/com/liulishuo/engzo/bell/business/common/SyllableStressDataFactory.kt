/*
 * Builds SyllableStressData from a dispatcher argument, passing the activity, the finish-event id,
 * the common view's title and the segment type in that positional order.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.SyllableStressData

object SyllableStressDataFactory
    : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> SyllableStressData {

    override operator fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg) =
            SyllableStressData.fromActivity(
                    it.dispatchArgs.activity,
                    it.dispatchArgs.finishActivityEventId,
                    it.commonView.title(),
                    it.segmentType
            )
}
