/*
 * Reads the rich text stored on the activity's word quiz.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object WordQuizRichText : (Activity) -> String {

    override operator fun invoke(it: Activity) = it.word_quiz.rich_text
}
