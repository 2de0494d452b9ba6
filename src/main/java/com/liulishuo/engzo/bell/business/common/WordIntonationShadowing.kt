package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object WordIntonationShadowing : (Activity) -> Boolean {
    override fun invoke(it: Activity): Boolean {
        // Missing word_intonation block or null shadowing flag both count as false.
        return it.word_intonation?.shadowing ?: false
    }
}
