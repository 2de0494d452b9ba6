/*
 * Returns the sentence_pronoun section's rich_text from an Activity unchanged.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object SentencePronounRichText : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return (it.sentence_pronoun.rich_text)
    }
}
