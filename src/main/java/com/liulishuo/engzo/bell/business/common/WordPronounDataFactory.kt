/*
 * Builds WordPronounData from a dispatcher argument, passing the activity, the finish-event id,
 * the common view's title and the segment type in that positional order.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.WordPronounData

object WordPronounDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg)
-> WordPronounData {

    override operator fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg) =
            WordPronounData.fromActivity(
                    it.dispatchArgs.activity,
                    it.dispatchArgs.finishActivityEventId,
                    it.commonView.title(),
                    it.segmentType
            )
}
