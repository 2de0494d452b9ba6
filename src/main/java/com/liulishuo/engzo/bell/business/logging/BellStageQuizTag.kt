/*
 * A BaseLogger whose tag is "BellStageQuiz"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellStageQuizTag : BaseLogger() {
    override val tag = "BellStageQuiz"
}
