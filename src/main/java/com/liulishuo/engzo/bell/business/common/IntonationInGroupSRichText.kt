/*
 * Returns the intonation_in_group_s section's rich_text from an Activity unchanged, with no
 * fallback.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object IntonationInGroupSRichText : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return (it.intonation_in_group_s.rich_text)
    }
}
