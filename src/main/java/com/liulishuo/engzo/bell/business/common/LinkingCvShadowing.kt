/*
 * Tells whether linking_cv asks for shadowing; a null shadowing flag counts as false.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object LinkingCvShadowing : (Activity) -> Boolean {
    override fun invoke(it: Activity): Boolean {
        return it.linking_cv.shadowing ?: false
    }
}
