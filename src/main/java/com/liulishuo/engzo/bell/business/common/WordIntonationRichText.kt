package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * Returns the rich text of the activity's word_intonation block, unchanged.
 */
object WordIntonationRichText : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return it.word_intonation.rich_text
    }
}
