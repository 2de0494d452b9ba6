package com.liulishuo.lingodarwin.exercise.sc.model

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.exercise.base.DWKeepable
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport
import com.liulishuo.lingodarwin.scorer.util.DarwinJson
import com.liulishuo.lingodarwin.scorer.util.ScoreAudioDrawer

data class SentenceCompletionScorerReport(val integrity: Int = 0,
                                          val decoded: String? = "",
                                          val overall: Float = 0F,
                                          val words: MutableList<TelisWord>? = mutableListOf(),
                                          val version: String? = "",
                                          @SerializedName("out_of_set_words") val outOfSetWords: String? = "") : LocalScorerReport(), DWKeepable {

    override fun overall() = overall

    override fun fromJsonStr(jsonStr: String): LocalScorerReport = DarwinJson.fromJson(jsonStr, SentenceCompletionScorerReport::class.java)

    fun formatScoreDetail(showPerfect: Boolean): String {
        val scoreBuilder = StringBuilder()
        convertToFeedbackWords().forEach {

            if (showPerfect) {
                // Only the text before the first "|" of a prompt is displayed.
                scoreBuilder.append(ScoreAudioDrawer.formatScoreWord(it.prompt.split("|").first(), when {
                    // Blank words are shown at a fixed 90 when their run averaged at least 70,
                    // otherwise at 20; the perfect view also shows every other word at 60.
                    it.type == 1 && it.score >= 70 -> 90F
                    it.type == 1 -> 20F
                    else -> 60F
                }))
            } else {
                scoreBuilder.append(ScoreAudioDrawer.formatScoreWord(it.prompt.split("|").first(), when {
                    it.type == 1 && it.score >= 70 -> 90F
                    it.type == 1 -> 20F
                    // In the detailed view, non-blank words scoring 80 or more are capped to 60;
                    // lower scores pass through unchanged.
                    it.type == 0 && it.score >= 80 -> 60F
                    else -> it.score.toFloat()
                }))
            }
        }
        return scoreBuilder.toString()
    }

    @VisibleForTesting
    internal fun convertToFeedbackWords(): MutableList<TelisWord> {
        // average score of each run of consecutive blank words
        val blanks = mutableListOf<Int>()

        words?.let { wordsList ->
            var totalScore = 0
            var totalBlanks = 0
            wordsList.forEach { word ->
                when (word.type) {
                    1 -> {
                        totalBlanks++
                        totalScore += word.score
                    }
                    0 -> {
                        if (totalBlanks != 0) {
                            // Integer division floors the average; blanks scoring 75 and 80 give
                            // 77.
                            blanks += totalScore / totalBlanks
                            totalScore = 0
                            totalBlanks = 0
                        }
                    }
                }
            }
            // Closes a run that ends the sentence, so a trailing blank still has an entry for the
            // second pass.
            if (totalBlanks != 0) {
                blanks += totalScore / totalBlanks
            }
        }


        val wordsWithModifiedBlanks = mutableListOf<TelisWord>()

        words?.let { wordsList ->
            // whether the previous word was a blank, to count the blank runs
            var lastStatus = false

            // index of the blanks
            var i = 0

            wordsList.forEach { item ->
                val score: Int = if (item.type == 1) {
                    // Index i only advances on the first type 0 word after a run, so every word of a
                    // run reads the same average computed in the first pass. A word type other
                    // than 0 or 1 neither closes nor counts a run here, while the first pass
                    // ignores it too.
                    blanks[i]
                } else {
                    if (lastStatus && item.type == 0) {
                        i += 1
                    }
                    item.score
                }
                lastStatus = item.type == 1 || (item.type != 0 && lastStatus)
                // Copies each word so the stored list keeps the original per-word scores.
                wordsWithModifiedBlanks += item.copy(score = score)
            }
        }

        return wordsWithModifiedBlanks
    }

}
