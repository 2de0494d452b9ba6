package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * Returns the rich text of the activity's consecutive_linkings block, unchanged.
 */
object ConsecutiveLinkingsRichText : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return it.consecutive_linkings.rich_text
    }
}
