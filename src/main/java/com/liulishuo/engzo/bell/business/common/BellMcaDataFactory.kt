/*
 * Builds BellMCAData from a dispatcher argument, taking the activity and finish event id from
 * dispatchArgs, the title from the common view, and the segment type.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.bellactivity.mca.BellMCAData

/**
 * MCA数据工厂
 */
internal object BellMcaDataFactory :
        Function1<ActivitiesDispatcher.Arg.ActivityDataProviderArg, BellMCAData> {

    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg) = BellMCAData.parse(
            it.dispatchArgs.activity,
            it.dispatchArgs.finishActivityEventId,
            it.commonView.title(),
            it.segmentType
    )
}
