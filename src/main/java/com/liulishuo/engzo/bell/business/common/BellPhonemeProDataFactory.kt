/*
 * Builds BellPhonemeProData from a dispatcher argument, combining the common view's title, the
 * dispatched activity, its finish event id and the segment type.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.bellactivity.phonemepro.BellPhonemeProData

/**
 * PhonemePro 数据工厂
 */
internal object BellPhonemeProDataFactory :
        Function1<ActivitiesDispatcher.Arg.ActivityDataProviderArg, BellPhonemeProData> {

    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): BellPhonemeProData {
        // Unlike the MCA and reducing-pronoun factories, create takes the title first, before the
        // activity.
        return BellPhonemeProData.create(
                it.commonView.title(),
                it.dispatchArgs.activity,
                it.dispatchArgs.finishActivityEventId,
                it.segmentType
        )
    }
}
