package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.WordPronounData

/**
 * Builds WordPronounData for a segment; here the session id comes before the segment type, unlike
 * in some sibling factories.
 */
object WordPronounDataFactory : (ActivitiesDispatcher.ActivityTypeEntry.SegmentContext)
-> WordPronounData {

    override operator fun invoke(it: ActivitiesDispatcher.ActivityTypeEntry.SegmentContext) =
            WordPronounData.create(
                    it.activityInfo().activity,
                    it.activityInfo().finishActivityEventId,
                    it.sessionInfo().sessionId,
                    it.segmentType
            )
}
