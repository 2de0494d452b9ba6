package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.bellactivity.reducingpronoun.ReducingPronounData

/**
 * 代词弱读数据工厂
 */
internal object ReducingPronounDataFactory :
        Function1<DubbingDraftStore.PageCursor.Companion, ReducingPronounData> {

    /**
     * Builds the data from the current page: activity, finish event id, data source and segment
     * type, in that order.
     */
    override fun invoke(it: DubbingDraftStore.PageCursor.Companion) =
            ReducingPronounData.create(
                    it.activityInfo().activity,
                    it.activityInfo().finishActivityEventId,
                    it.sessionContext().dataSource(),
                    it.segmentType
            )
}
