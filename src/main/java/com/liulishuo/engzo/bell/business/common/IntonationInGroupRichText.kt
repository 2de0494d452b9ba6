/*
 * Returns the intonation_in_group section's rich_text from an Activity unchanged.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object IntonationInGroupRichText : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return (it.intonation_in_group.rich_text)
    }
}
