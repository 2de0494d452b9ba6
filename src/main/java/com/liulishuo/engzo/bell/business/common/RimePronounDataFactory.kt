package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.RimePronounData

/**
 * Argument order here is session tag, then segment type, then session id last; keep it matched to
 * RimePronounData.create.
 */
object RimePronounDataFactory : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext)
-> RimePronounData {

    override operator fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) =
            RimePronounData.create(
                    it.activityInfo().activity,
                    it.activityInfo().finishActivityEventId,
                    it.sessionInfo().sessionTag,
                    it.segmentType,
                    it.sessionInfo().sessionId
            )
}
