/*
 * Converts an episode response into segment practice data, replacing missing fields with defaults.
 */
package com.liulishuo.engzo.bell.business.presenter

import com.liulishuo.engzo.bell.business.process.segment.activity.DefaultSegmentPracticeData
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse

/**
 * Null activities become an empty list and a null count becomes 0. Missing trigger_meta becomes
 * one null per activity, so three activities give three nulls.
 */
fun EpisodicActivitiesResponse.toPracticeData() = segment_type.let {
    DefaultSegmentPracticeData(
            it,
            activities ?: listOf(),
            remaining_activity_count?.toInt() ?: 0,
            if (trigger_meta.isNullOrEmpty())
                activities?.map { null } ?: listOf()
            else {
                trigger_meta
            }
    )
}
