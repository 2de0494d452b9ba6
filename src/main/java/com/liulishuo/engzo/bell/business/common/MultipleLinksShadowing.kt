package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object MultipleLinksShadowing : (Activity) -> Boolean {
    override fun invoke(it: Activity): Boolean {
        // Missing multiple_linkings block or null shadowing flag both count as false.
        return it.multiple_linkings?.shadowing ?: false
    }
}
