/*
 * Reads the rich text of the activity's mp pronoun practice item.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object MpPronounRichText : (Activity) -> String {

    override operator fun invoke(it: Activity) = it.mp_pronoun_practice.item.rich_text
}
