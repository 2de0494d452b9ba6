package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object WordPronounShadowing : (Activity) -> Boolean {
    override fun invoke(it: Activity): Boolean {
        // Missing word_pronoun block or null shadowing flag both count as false.
        return it.word_pronoun?.shadowing ?: false
    }
}
