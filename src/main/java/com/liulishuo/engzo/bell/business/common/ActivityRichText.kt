/*
 * Function object that yields an activity's rich text via ActivityAudios.extractRichText, which
 * may return null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

internal object ActivityRichText : Function1<Activity, String?> {
    override fun invoke(it: Activity) = ActivityAudios.extractRichText(it)
}
