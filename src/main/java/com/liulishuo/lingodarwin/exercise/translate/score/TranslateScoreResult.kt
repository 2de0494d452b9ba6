/*
 * Holds a scoring outcome with helpers that classify it as passing or fully wrong.
 */
package com.liulishuo.lingodarwin.exercise.translate.score

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class TranslateScoreResult(
        val correct: Boolean,
        val correctedText: String?,
        val grammar: List<Grammar>?,
        val wordPairs: List<WordPair>?,
        val score: Int
) : DWRetrofitable {

    /**
     * For example, correct=false with score 8 and four grammar entries gives true; null grammar
     * counts as zero.
     */
    fun isFullWrong() = !correct && (score < 7 || (grammar?.size ?: 0) > 3)

    fun isScorePass() = score > 6

    companion object {
        /**
         * This incorrect, zero-score result makes isFullWrong true and isScorePass false.
         */
        fun empty() = TranslateScoreResult(false, null, null, null, 0)
    }
}
