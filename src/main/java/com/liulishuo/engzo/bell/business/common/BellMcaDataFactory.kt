package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.bellactivity.mca.BellMCAData

/**
 * MCA数据工厂
 */
internal object BellMcaDataFactory :
        Function1<DubbingDraftStore.PageCursor.Companion, BellMCAData> {

    /**
     * Argument order here is activity, finish event id, data source, then segment type.
     */
    override fun invoke(it: DubbingDraftStore.PageCursor.Companion) = BellMCAData.create(
            it.activityInfo().activity,
            it.activityInfo().finishActivityEventId,
            it.sessionContext().dataSource(),
            it.segmentType
    )
}
