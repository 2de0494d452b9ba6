/*
 * Builds MpListeningPracticeData from a dispatcher argument, taking the activity and finish-event
 * id from dispatchArgs plus the segment type; the common view's texts are not read.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.MpListeningPracticeData

object MpListeningDataFactory
    : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> MpListeningPracticeData {

    override operator fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg) =
            MpListeningPracticeData.fromActivity(
                    it.dispatchArgs.activity,
                    it.dispatchArgs.finishActivityEventId,
                    it.segmentType
            )
}
