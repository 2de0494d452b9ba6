/*
 * Builds ReducingPronounData from a dispatcher argument, passing the dispatched activity, its
 * finish event id, the common view's title and the segment type to fromActivity, in that order.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.bellactivity.reducingpronoun.ReducingPronounData

/**
 * 代词弱读数据工厂
 */
internal object ReducingPronounDataFactory :
        Function1<ActivitiesDispatcher.Arg.ActivityDataProviderArg, ReducingPronounData> {

    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg) =
            ReducingPronounData.fromActivity(
                    it.dispatchArgs.activity,
                    it.dispatchArgs.finishActivityEventId,
                    it.commonView.title(),
                    it.segmentType
            )
}
