/*
 * Builds MPPronounPracticeData from a dispatcher argument, combining the activity and finish-event
 * id from dispatchArgs with the common view's title and subtitle and the segment type.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.MPPronounPracticeData

object MpPronounPracticeDataFactory
    : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> MPPronounPracticeData {

    // The arguments are positional, so the title must stay ahead of the subtitle.
    override operator fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg) =
            MPPronounPracticeData.fromActivity(
                    it.dispatchArgs.activity,
                    it.dispatchArgs.finishActivityEventId,
                    it.commonView.title(),
                    it.commonView.subtitle(),
                    it.segmentType
            )
}
