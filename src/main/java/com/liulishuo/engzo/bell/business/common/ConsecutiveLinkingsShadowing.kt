package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object ConsecutiveLinkingsShadowing : (Activity) -> Boolean {
    override fun invoke(it: Activity): Boolean {
        // Missing consecutive_linkings block or null shadowing flag both count as false.
        return it.consecutive_linkings?.shadowing ?: false
    }
}
