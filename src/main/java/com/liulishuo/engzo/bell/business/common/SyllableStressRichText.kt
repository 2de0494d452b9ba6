/*
 * Reads the rich text stored on the activity's syllable stress.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object SyllableStressRichText : (Activity) -> String {

    override operator fun invoke(it: Activity) = it.syllable_stress.rich_text
}
