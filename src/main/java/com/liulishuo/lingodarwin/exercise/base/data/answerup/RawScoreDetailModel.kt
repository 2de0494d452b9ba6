/*
 * Copies a scorer report into a serializable score model. The four top-level scores are copied
 * into a RawScoreDetailModel. Each reported word becomes a WordScore holding a WordScoreDetail
 * with that word's overall and pronunciation scores.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import java.io.Serializable

data class RawScoreDetailModel(
    var overall: Float = 0.0f,
    var pronunciation: Float = 0.0f,
    var integrity: Float = 0.0f,
    var fluency: Float = 0.0f,
    var words: List<WordScore>? = null
) : Serializable {

    data class WordScore(
        var word: String? = null,
        var scores: WordScoreDetail? = null
    ) : Serializable

    data class WordScoreDetail(
        var overall: Float = 0.0f,
        var pronunciation: Float = 0.0f
    ) : Serializable

    companion object {
        /**
         * A null report gives null; otherwise each call builds a fresh model and word list.
         */
        fun from(report: EngzoScorerReport?): RawScoreDetailModel? = report?.let {
            val ret = RawScoreDetailModel().apply {
                overall = it.overall
                pronunciation = it.pronunciation
                integrity = it.integrity
                fluency = it.fluency
            }
            val words = mutableListOf<WordScore>()
            it.words?.forEach { ew ->
                val ws = WordScore().apply {
                    word = ew.word

                    val wds = WordScoreDetail().apply {
                        overall = ew.scores.overall
                        pronunciation = ew.scores.pronunciation
                    }

                    scores = wds
                }
                words.add(ws)
            }
            // A report without a words list still gets an empty list here, never null.
            ret.words = words
            ret
        }
    }
}
