package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * Returns the rich text of the activity's reducing_pronoun block, unchanged.
 */
object ReducingPronounRichText : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return it.reducing_pronoun.rich_text
    }
}
