package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * Returns the rich text of the activity's word_pronoun block, unchanged.
 */
object WordPronounRichText : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return it.word_pronoun.rich_text
    }
}
