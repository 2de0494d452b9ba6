/*
 * Returns the linking_cv section's rich_text from an Activity unchanged.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object LinkingCvRichText : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return it.linking_cv.rich_text
    }
}
