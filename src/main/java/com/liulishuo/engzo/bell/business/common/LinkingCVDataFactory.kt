/*
 * Builds LinkingCVData from a dispatcher data-provider argument, taking the activity, finish event
 * id and trigger meta from dispatchArgs.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.LinkingCVData

object LinkingCVDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> LinkingCVData {
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): LinkingCVData {
        // lessonId comes from the common view's title(), and segmentType from the argument itself.
        return LinkingCVData.create(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            lessonId = it.commonView.title(),
            segmentType = it.segmentType,
            triggerMetaInfo = it.dispatchArgs.triggerMeta
        )
    }
}
