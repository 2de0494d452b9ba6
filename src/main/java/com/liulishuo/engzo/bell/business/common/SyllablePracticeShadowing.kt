/*
 * Tells whether syllable practice uses shadowing, and treats a null flag as false.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object SyllablePracticeShadowing : (Activity) -> Boolean {

    override operator fun invoke(it: Activity) =
            it.syllable_practice.shadowing ?: false
}
