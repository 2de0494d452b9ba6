/*
 * Builds MPTeachingVideoData from a dispatcher argument using only the activity, the finish-event
 * id and the segment type; the common view is not read.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.MPTeachingVideoData

object MpTeachingVideoDataFactory
    : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> MPTeachingVideoData {

    override operator fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg) =
            MPTeachingVideoData.fromActivity(
                    it.dispatchArgs.activity,
                    it.dispatchArgs.finishActivityEventId,
                    it.segmentType
            )
}
