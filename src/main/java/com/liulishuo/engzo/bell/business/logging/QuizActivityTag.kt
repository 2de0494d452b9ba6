/*
 * A BaseLogger whose tag is "QuizActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object QuizActivityTag : BaseLogger() {
    override val tag = "QuizActivity"
}
