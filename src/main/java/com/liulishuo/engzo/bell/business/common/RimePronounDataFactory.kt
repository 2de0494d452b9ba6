/*
 * Builds RimePronounData through createFromActivity from a dispatcher argument, passing the
 * activity, the finish-event id, the subtitle, the segment type and the title.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.RimePronounData

object RimePronounDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg)
-> RimePronounData {

    /**
     * The order is positional: the subtitle goes third and the title last, so swapping them would
     * silently mix up the two strings.
     */
    override operator fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg) =
            RimePronounData.createFromActivity(
                    it.dispatchArgs.activity,
                    it.dispatchArgs.finishActivityEventId,
                    it.commonView.subtitle(),
                    it.segmentType,
                    it.commonView.title()
            )
}
