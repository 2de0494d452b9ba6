/*
 * Sku payload for a short-video course: buildPayload tags it SHORT_VIDEO_COURSE, then fillBuilder
 * attaches the lesson and activity ids.
 */
package com.liulishuo.studytimestat.payload

import com.liulishuo.studytimestat.proto.BusinessPayload
import com.liulishuo.studytimestat.proto.ShortVideoCoursePayload
import enums.BusinessType

/**
 * 短视频记录
 */
class ShortVideoCourseRecord(private var lessonId: String?, private var activityId: String?) :
    SkuPayload() {
    /**
     * Either id may be null, and it is passed to ShortVideoCoursePayload as it is, lessonId first.
     */
    override fun fillBuilder(builder: BusinessPayload.Builder) {
        builder.short_video_course_payload(
            ShortVideoCoursePayload(
                lessonId,
                activityId
            )
        )
    }

    override fun getBusinessKind(): BusinessType.Kind {
        return BusinessType.Kind.SHORT_VIDEO_COURSE
    }
}
