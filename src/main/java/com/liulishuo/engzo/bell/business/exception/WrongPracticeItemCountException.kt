package com.liulishuo.engzo.bell.business.exception

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

class WrongPracticeItemCountException(
        activityId: String,
        activityType: ActivityType.Enum,
        private val expectedCount: Int,
        private val actualCount: Int
) : ContentException(activityId, activityType) {

    /**
     * E.g. expected 3 and actual 2 give "expected practice item count: 3 but actual count: 2 ...";
     * the two counts are not compared here.
     */
    override val message: String
        get() = "expected practice item count: $expectedCount but actual count: $actualCount with activity id: $activityId and activity type: $activityType"
}
