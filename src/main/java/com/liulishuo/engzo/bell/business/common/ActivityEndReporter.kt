/*
 * Sends one lesson_activity_end analytics action when an activity finishes with status 2; any
 * other status sends nothing. The action carries the activity id, activity type and segment type,
 * plus the feedback fields when a feedback id is given.
 */
package com.liulishuo.engzo.bell.business.common

import androidx.collection.ArrayMap
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

class ActivityEndReporter(
    private val activityId: String,
    private val activityType: ActivityType.Enum,
    private val segmentType: SegmentType.Type,
    private val ums: UmsActionHost?
) {

    fun reportActivityEnd(status: Int, retryCorrect: Boolean, feedbackId: Long?) {
        when (status) {
            2 -> {
                // Capacity 5 is the most keys this map can get: three always, and two more with
                // feedback.
                val map = ArrayMap<String, String>(5)
                map["activity_id"] = activityId
                map["activity_type"] = activityType.name
                map["segment_type"] = segmentType.name

                // retry_correct is sent only together with a feedback id. For example, feedbackId
                // 7 and retryCorrect true add personalized_feedback_id=7 and retry_correct=1.
                if (feedbackId != null) {
                    map["personalized_feedback_id"] = feedbackId.toString()
                    map["retry_correct"] = "${if (retryCorrect) 1 else 0}"
                }

                // With no ums host the action is dropped. The map entries are turned into pairs
                // and spread as varargs.
                ums?.doUmsAction("lesson_activity_end", *map.map {
                    it.key to it.value
                }.toTypedArray())
            }
        }
    }
}
