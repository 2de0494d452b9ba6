/*
 * Decides whether an activity may use navigation: only the four listed segment types qualify,
 * unless the activity carries an active trigger.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.hasTrigger
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * Triggerable activities lose navigation only when hasTrigger reports a trigger for their
 * triggerMeta and activityType.
 */
val ActivityData.supportNav: Boolean
    get() = (segmentType == SegmentType.Type.EXERCISE
            || segmentType == SegmentType.Type.EDUCATION
            || segmentType == SegmentType.Type.REVIEW
            || segmentType == SegmentType.Type.EXTENSION)
            && !(this is TriggerableActivityData && hasTrigger(triggerMeta, activityType))
