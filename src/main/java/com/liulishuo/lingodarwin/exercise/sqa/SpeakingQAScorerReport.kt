/*
 * Holds a spoken-answer score report with per-word results and turns those words into one feedback
 * string. First, each consecutive run of type-1 words has its scores replaced by the run's integer
 * average. Then each word's score is mapped, and the mapped value goes with the first segment of
 * its prompt to d.e. The pieces are appended in word order.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.exercise.base.DWKeepable
import com.liulishuo.lingodarwin.scorer.d.c
import com.liulishuo.lingodarwin.scorer.d.d
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport

data class SpeakingQAScorerReport(
        val integrity: Int = 0,
        val decoded: String? = "",
        val overall: Float = 0f,
        val words: MutableList<TelisWord>? = mutableListOf(),
        val version: String? = "",
        @SerializedName("out_of_set_words") val outOfSetWords: String? = ""
) : LocalScorerReport(), DWKeepable {

    override fun overall() = overall

    override fun fromJsonStr(jsonStr: String): LocalScorerReport {
        return c.b(jsonStr, SpeakingQAScorerReport::class.java)
    }

    fun formatScoreDetail(useSpeechar: Boolean): String {
        val sb = StringBuilder().apply {
            val list = convertToFeedbackWords()
            list.forEach { word ->
                when {
                    // With useSpeechar, a type-1 word scoring 70 or more gets 90 and every other
                    // word gets 60. Only the prompt text before the first '|' is used.
                    useSpeechar -> append(d.e(word.prompt.split("|").first(), when {
                        word.type == 1 && word.score >= 70 -> 90f
                        else -> 60f
                    }))
                    else -> append(d.e(word.prompt.split("|").first(), when {
                        word.type == 1 && word.score >= 70 -> 90f
                        word.type == 1 -> 60f
                        // Type-0 words scoring 80 or more are capped at 60, while lower scores,
                        // such as 45, pass through unchanged.
                        word.type == 0 && word.score >= 80 -> 60f
                        else -> word.score.toFloat()
                    }))
                }
            }
        }
        return sb.toString()
    }

    @VisibleForTesting
    internal fun convertToFeedbackWords(): List<TelisWord> {
        // Average score of each consecutive run of type-1 words
        val mutableList = mutableListOf<Int>()
        var sum = 0
        var count = 0
        words?.forEach { word ->
            if (word.type == 1) {
                count++
                sum += word.score
            } else if (word.type == 0 && count != 0) {
                // A type-0 word closes the open run. Integer division truncates, so run scores 70
                // and 75 give 72.
                mutableList.add(sum / count)
                sum = 0
                count = 0
            }
        }
        // Flushes a run that reaches the end of the list.
        if (count != 0) {
            mutableList.add(sum / count)
        }
        // Each type-1 word takes its run's average; other words keep their own score
        val result = mutableListOf<TelisWord>()
        var pre_type = 0
        var index = 0
        words?.forEach {
            val s = when (it.type) {
                1 -> mutableList[index]
                else -> {
                    // The index moves on when a non-type-1 word follows a type-1 word, so it stays
                    // in step with the averages. For example, the types 1,1,0,1 read averages 0, 0
                    // and 1.
                    if (pre_type == 1) {
                        index += 1
                    }
                    it.score
                }
            }
            pre_type = it.type
            // copy keeps every other field and replaces only score.
            result.add(it.copy(score = s))
        }
        return result
    }
}
