/*
 * Activity data that may also carry trigger metadata from the episodic activities response, or
 * null.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse

abstract class TriggerableActivityData : ActivityData() {
    abstract val triggerMeta: EpisodicActivitiesResponse.TriggerMetaInfo?
}
