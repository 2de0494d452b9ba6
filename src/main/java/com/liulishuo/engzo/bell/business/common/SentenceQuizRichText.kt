/*
 * Reads the rich text stored on the activity's sentence quiz.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object SentenceQuizRichText : (Activity) -> String {

    override operator fun invoke(it: Activity) = it.sentence_quiz.rich_text
}
