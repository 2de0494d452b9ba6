package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * Returns the rich text of the activity's multiple_linkings block, unchanged.
 */
object MultipleLinksRichText : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return it.multiple_linkings.rich_text
    }
}
