/*
 * Tells whether sentence_pronoun asks for shadowing; a null section or a null flag both give
 * false.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object SentencePronounShadowing : (Activity) -> Boolean {
    override fun invoke(it: Activity): Boolean {
        return it.sentence_pronoun?.shadowing ?: false
    }
}
