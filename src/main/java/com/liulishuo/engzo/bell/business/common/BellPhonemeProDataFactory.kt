package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.bellactivity.phonemepro.BellPhonemeProData

/**
 * PhonemePro 数据工厂
 */
internal object BellPhonemeProDataFactory :
        Function1<DubbingDraftStore.PageCursor.Companion, BellPhonemeProData> {

    /**
     * Unlike the other factories, the data source comes first here, then activity, event id and
     * segment type.
     */
    override fun invoke(it: DubbingDraftStore.PageCursor.Companion): BellPhonemeProData {
        return BellPhonemeProData.create(
                it.sessionContext().dataSource(),
                it.activityInfo().activity,
                it.activityInfo().finishActivityEventId,
                it.segmentType
        )
    }
}
