/*
 * Turns a speech-scoring report into HTML-like colored sentence markup and answers yes/no checks
 * on a spoken multiple-choice answer. The word lists are built from the first subscore's word
 * scores: runs of optional words (type 2) get their run's integer average score, and each prompt
 * is cut to its first space-separated token. The SC, DP and SQA formatters render those lists in
 * different ways. The remaining helpers read the first subscore's choice index and match the
 * chosen answer's words against recognized words, normalized by trimWord.
 */
package com.liulishuo.lingodarwin.exercise.base.data

import android.text.TextUtils
import com.liulishuo.lingodarwin.exercise.speakingmcq.SpeakingMCQData
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil

fun TelisScoreReport.formatScoreDetailWithSC(
    text: String
): String {
    // A zero overall score skips per-word coloring and wraps the whole given text in a single font
    // tag instead.
    if (this.overall() == 0.0f) {
        return "<font color=\"%s\">%s</font>".format(0xF34646, text)
    }
    val result = convertToFeedbackWordsWithSC()
    return joinScoredWords(result)
}

fun joinScoredWords(wordScores: List<WordScore>): String {
    val result = StringBuilder()
    wordScores.forEach {
        val value = it.word.ifBlank { it.prompt }
        // A score of 70 or more gives level 2 and anything lower gives level 0, so only two color
        // levels are produced.
        result.append(ScorerReportUtil.colorWordByLevel(value, if (it.score >= 70) 2 else 0))
    }
    return result.toString()
}

fun TelisScoreReport.convertToFeedbackWordsWithSC(): List<WordScore> {
    // Average score of each run of optional words (type 2), closed by a forced word (type 1)
    var optCount = 0
    var optTotalScore = 0
    // First pass: type 1 closes a pending optional run, while any other non-optional type neither
    // adds to nor closes it.
    val subscore = subScore?.firstOrNull()?.wordScore
    val avgList = arrayListOf<Int>()
    subscore?.forEachIndexed { _, wordScore ->
        if (wordScore.type == 2) {
            optCount++
            optTotalScore += wordScore.score
        } else if (wordScore.type == 1) {
            if (optCount != 0) {
                // Integer division, so scores 60 and 91 average to 75.
                avgList.add(optTotalScore / optCount)
                optCount = 0
                optTotalScore = 0
            }
        }
    }
    // A trailing optional run has no forced word after it, so it is closed here.
    if (optCount != 0) {
        avgList.add(optTotalScore / optCount)
    }

    // Optional words take their run's average score
    var optional = 0
    val answer = arrayListOf<WordScore>()
    // Second pass: optional indexes avgList by run, advancing when a non-optional word follows an
    // optional one. Types [1,2,2,1,2] with scores [80,60,90,70,50] give avgList [75,50] and output
    // scores [80,75,75,70,50].
    subScore?.firstOrNull()?.wordScore?.let {
        var prevLastType = 0
        it.forEachIndexed { _, wordScore ->
            fun setScore() = if (wordScore.type == 2) {
                avgList[optional]
            } else {
                if (prevLastType == 2) {
                    optional++
                }
                wordScore.score
            }

            answer.add(wordScore.copy(score = setScore(), prompt = wordScore.prompt.split(" ").first()))
            prevLastType = wordScore.type
        }
    }
    return answer
}

fun TelisScoreReport.formatScoreDetailWithDP(
    text: String
): String {
    if (this.overall() == 0.0f) {
        return "<font color=\"%s\">%s</font>".format(0xF34646, text)
    }

    val result = StringBuilder()

    fun appendWord(word: String, score: Int) {
        val level = if (score >= 70) 2 else 0
        result.append(ScorerReportUtil.colorWordByLevel(word, level))
    }
    val feedbackWords = convertToFeedbackWordsWithSC()
    // The averaged scores come first, so every word in an optional group already carries that
    // group's average.
    val optionalGroups = feedbackWords.toGroupOptionalList()

    optionalGroups.forEach {
        if (it.size == 1) {
            val item = it.first()
            // A lone optional word below 70 is shown as a blank, colored at its own score's level.
            if (item.type == 2 && item.score < 70) {
                appendWord("___", item.score)
            } else {
                val value = item.word.ifBlank { item.prompt }
                appendWord(value, item.score)
            }
        } else {
            // A group of optional words is blanked out when its average score is too low
            val groupScore = it.sumBy { word -> word.score }
            // A failing group collapses into a single blank at level 0, whatever its size.
            if (groupScore / it.size < 70) {
                appendWord("___", 0)
            } else {
                it.forEach { item ->
                    val value = item.word.ifBlank { item.prompt }
                    appendWord(value, item.score)
                }
            }
        }
    }
    return result.toString()
}

fun List<WordScore>.toGroupOptionalList(): List<List<WordScore>> {
    // Consecutive type-2 words share one mutable list, which is added to groups when the run
    // starts. Any other type ends the run, so types [1,2,2,3,2] give [[1],[2,2],[3],[2]].
    var tempOptional: MutableList<WordScore>? = null
    val groups = mutableListOf<List<WordScore>>()
    forEach {
        if (it.type != 2) {
            groups.add(listOf(it))
            tempOptional = null
        } else {
            tempOptional = tempOptional ?: mutableListOf<WordScore>().also { groups.add(it) }
            tempOptional?.add(it)
        }
    }
    return groups
}

fun TelisScoreReport.formatScoreDetailWithSQA(highlight: Boolean): String {
    val result = StringBuilder()
    val score = convertToFeedbackWordsWithSQA()
    score.forEach {
        // Highlight mode colors only two ways: 90 for a passing optional word, 60 for everything
        // else, including forced words.
        if (highlight) {
            val word = if (TextUtils.isEmpty(it.word)) it.prompt else it.word
            val subscore = if (it.type == 2 && it.score >= 70) {
                90.0f
            } else {
                60.0f
            }
            result.append(ScorerReportUtil.colorWordByScore(word, subscore))
        } else {
            val word = it.prompt
            // Without highlight, a passing optional word shows 90, and a failing optional word or
            // a type-1 word at 80 or more shows 60. Other words keep their own score, so a type-1
            // word at 75 shows 75.
            val subscore = if (it.type == 2 && it.score >= 70) {
                90.0f
            } else if (it.type == 2 || (it.type == 1 && it.score >= 80)) {
                60.0f
            } else {
                it.score.toFloat()
            }
            result.append(ScorerReportUtil.colorWordByScore(word, subscore))
        }
    }
    return result.toString()
}

/**
 * Same two passes as the SC version; prevLastType starting at 1 instead of 0 changes nothing,
 * since only a value of 2 is checked.
 */
fun TelisScoreReport.convertToFeedbackWordsWithSQA(): List<WordScore> {
    // Average score of each run of optional words (type 2), closed by a forced word (type 1)
    var optCount = 0
    var optTotalScore = 0
    val subscore = subScore?.firstOrNull()?.wordScore
    val avgList = arrayListOf<Int>()
    subscore?.forEachIndexed { _, wordScore ->
        if (wordScore.type == 2) {
            optCount++
            optTotalScore += wordScore.score
        } else if (wordScore.type == 1) {
            if (optCount != 0) {
                avgList.add(optTotalScore / optCount)
                optCount = 0
                optTotalScore = 0
            }
        }
    }
    if (optCount != 0) {
        avgList.add(optTotalScore / optCount)
    }

    // Optional words take their run's average score
    var optional = 0
    val answer = arrayListOf<WordScore>()
    subScore?.firstOrNull()?.wordScore?.let {
        var prevLastType = 1
        it.forEachIndexed { _, wordScore ->
            fun setScore() = if (wordScore.type == 2) {
                avgList[optional]
            } else {
                if (prevLastType == 2) {
                    optional++
                }
                wordScore.score
            }

            answer.add(wordScore.copy(score = setScore(), prompt = wordScore.prompt.split(" ").first()))
            prevLastType = wordScore.type
        }
    }
    return answer
}

fun TelisScoreReport.isAllWordsRight(data: SpeakingMCQData): Boolean {
    val subScore = subScore
    if (subScore != null && subScore.isNotEmpty() && subScore[0].chooseScore != null && subScore[0].wordScore != null) {
        val chooseScore: ChooseScore? = subScore[0].chooseScore
        if (chooseScore != null) {
            val selectedAnwser = chooseScore.choose
            val sentenceText = data.answers[selectedAnwser].text
            val words = sentenceText.split(" ")
            // Working on a copy lets each matched recognized word be removed, so an answer word
            // that appears twice needs two separate matches.
            val wordScoreList = subScore[0].wordScore?.toMutableList()
            // Every word of the chosen answer must be matched by a distinct, well-scored recognized word
            for (i in words) {
                // A match needs a score above 40 and equal normalized text, so "Dog," matches
                // "dog".
                val index = wordScoreList?.indexOfFirst { it.score > 40 && it.word.trimWord() == i.trimWord() }
                        ?: -1
                if (index >= 0) {
                    wordScoreList?.removeAt(index)
                    continue
                } else {
                    return false
                }
            }
            return true
        }
    }
    return false
}

fun TelisScoreReport.checkSentenceQualify(data: SpeakingMCQData): Boolean {
    val subScore = subScore
    subScore?.apply {
        // The return inside apply leaves the whole function, so the false at the end is reached
        // only when subScore is null.
        return if (isNotEmpty() && subScore[0].chooseScore != null) {
            val chooseScore: ChooseScore? = subScore[0].chooseScore
            val result = chooseScore?.choose
            // A choice of -1 never qualifies, even if findCheckedIndex also returns -1.
            if (result == -1) {
                false
            } else {
                data.findCheckedIndex() == result
            }
        } else {
            false
        }
    }
    return false
}

fun TelisScoreReport.choose(): Int {
    // -1 is returned when there is no subscore or no choice score.
    return subScore?.firstOrNull()?.chooseScore?.choose ?: -1
}

/** Strips non-ASCII-letter characters from both ends and lower-cases the result. */
fun String.trimWord(): String {
    var start = 0
    var end = this.length - 1
    // flag false means start is still moving forward; once a letter is found there, flag switches
    // scanning to end.
    var flag = false

    while (start <= end) {
        val char = if (flag) this[end] else this[start]

        if (!((char in 'a'..'z') || (char in 'A'..'Z'))) {
            if (flag) {
                end--
            } else {
                start++
            }
        } else {
            if (flag) {
                break
            } else {
                flag = true
            }
        }
    }
    // With no letters, start passes end and the range is empty, so "!!" and "" both give "", while
    // "Hello," gives "hello".
    return this.subSequence(start..end).toString().toLowerCase()
}
