/*
 * Sku payload for a bell course: SkuPayload.buildPayload sets the business type from
 * getBusinessKind, here BELL_COURSE, then calls fillBuilder to attach a BellPayload.
 */
package com.liulishuo.studytimestat.payload

import com.liulishuo.studytimestat.proto.BellPayload
import com.liulishuo.studytimestat.proto.BusinessPayload
import enums.BusinessType

class BellCourseRecord(private val activityId: String, private val lessonId: String) : SkuPayload() {
    override fun fillBuilder(builder: BusinessPayload.Builder) {
        // BellPayload gets lessonId first and activityId second, the reverse of this constructor's
        // order.
        builder.bell_payload(
            BellPayload(
                lessonId,
                activityId
            )
        )
    }

    override fun getBusinessKind(): BusinessType.Kind {
        return BusinessType.Kind.BELL_COURSE
    }
}
