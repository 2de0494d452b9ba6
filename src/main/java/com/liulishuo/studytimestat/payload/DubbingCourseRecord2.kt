/*
 * Sku payload for a dubbing course, tagged DUBBING_COURSE by buildPayload. Its lesson and activity
 * ids can be changed after construction, but subLessonId is fixed once the object is built.
 */
package com.liulishuo.studytimestat.payload

import com.liulishuo.studytimestat.proto.BusinessPayload
import com.liulishuo.studytimestat.proto.DubbingCoursePayload
import enums.BusinessType

class DubbingCourseRecord2(
    private var lessonId: String?,
    private var activityId: String?,
    private var subLessonId: String?
) : SkuPayload() {
    /**
     * The new value only shows up in payloads built after this call, because fillBuilder reads the
     * fields each time it runs.
     */
    fun setLessonId(lessonId: String?) {
        this.lessonId = lessonId
    }

    fun setActivityId(activityId: String?) {
        this.activityId = activityId
    }


    /**
     * Null ids are passed to DubbingCoursePayload unchanged, in lesson, activity, sub-lesson
     * order.
     */
    override fun fillBuilder(builder: BusinessPayload.Builder) {
        builder.dubbing_course_payload(
            DubbingCoursePayload(
                lessonId,
                activityId,
                subLessonId
            )
        )
    }

    override fun getBusinessKind(): BusinessType.Kind {
        return BusinessType.Kind.DUBBING_COURSE
    }
}
