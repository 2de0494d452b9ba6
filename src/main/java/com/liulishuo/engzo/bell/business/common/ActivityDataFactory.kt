package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.business.process.segment.activity.DispatchArgs
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

class ActivityDataFactory {
    /**
     * The factory is chosen by the activity's type; the cast throws if that factory returns
     * something other than ActivityData.
     */
    fun createActivityData(
        dispatchArgs: DispatchArgs,
        commonView: SegmentView,
        segmentType: SegmentType.Type
    ): ActivityData {
        return ActivityTypeEntry.factoryOf(dispatchArgs.activity.type).invoke(
            ActivityTypeEntry.Args.SegmentContext(dispatchArgs, commonView, segmentType)
        ) as ActivityData
    }
}
