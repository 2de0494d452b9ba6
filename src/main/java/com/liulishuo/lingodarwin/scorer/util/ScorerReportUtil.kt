/*
 * Turns scorer JSON into an EngzoScorerReport, reads per-word overall scores from it, renders a
 * sentence as HTML font tags colored by those scores, and maps numeric scorer result codes to
 * ScorerException subclasses. Coloring runs from highlightSentence through colorWordByScore to
 * scoreToLevel and then colorWordByLevel. The object holds no state, so its methods can be called
 * in any order.
 */
package com.liulishuo.lingodarwin.scorer.util

import android.annotation.SuppressLint
import com.liulishuo.brick.util.JsonUtils
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.center.scorer.tools.ScoreJsonParser
import com.liulishuo.lingodarwin.scorer.exception.ScorerChaosSpeechException
import com.liulishuo.lingodarwin.scorer.exception.ScorerException
import com.liulishuo.lingodarwin.scorer.exception.ScorerNoDetectedException
import com.liulishuo.lingodarwin.scorer.exception.ScorerSystemException
import com.liulishuo.lingodarwin.scorer.exception.ScorerUncertainException
import com.liulishuo.lingodarwin.scorer.exception.ScorerUnknownException
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import org.json.JSONObject
import java.util.Collections

/**
 * Helper to parse ScoreReport.
 */
object ScorerReportUtil {

    /**
     * Parses the text twice: JSONObject throws on malformed input, and the !! on the Gson result
     * throws if Gson yields null.
     */
    fun parseReport(reportJson: String): EngzoScorerReport {
        // kpNodeScoreList is read with the own JSON parser instead of Gson.
        val scoreJsonObject = JSONObject(reportJson)
        val kpNodeScores = ScoreJsonParser.parseKpNodeScores(JsonUtils.optJSONArray(scoreJsonObject, "kpNodeScoreList"))
        val report: EngzoScorerReport =
            GsonHelper.fromJson<EngzoScorerReport>(reportJson, ReportTypeToken().type)!!
        // Overwrites whatever Gson put in kpNodeScoreList, copying each node's id, score and byte
        // and token range bounds into new Range objects.
        report.kpNodeScoreList =
            kpNodeScores.map { score ->
                EngzoScorerReport.KPNodeScore(
                    score.nodeId, score.nodeScore,
                    EngzoScorerReport.KPNodeScore.Range(score.byteRange.begin, score.byteRange.end),
                    EngzoScorerReport.KPNodeScore.Range(score.tokenRange.begin, score.tokenRange.end)
                )
            }
        return report
    }

    /**
     * Returns null only for a null report; a report whose words are null gives an empty list,
     * otherwise one overall score per word in report order.
     */
    fun getWordScores(report: EngzoScorerReport?): List<Float>? {
        if (!hasReport(report)) {
            return null
        }
        report!!
        val wordScores = mutableListOf<Float>()
        val words = report.words
        Collections.fill(wordScores, 0f)
        words?.let {
            for (i in it.indices) {
                val word = it[i]
                wordScores.add(word.scores.overall)
            }
        }
        return wordScores
    }

    fun highlightSentence(
        sentence: ScorableSentence,
        report: EngzoScorerReport?
    ): String {
        // A null report yields an empty string, with no markup at all.
        if (report == null) {
            return ""
        }

        val words = report.words
        val overallScore = report.overall

        // A zero overall score or no words wraps the whole sentence in one tag, using the same
        // color value that colorWordByLevel uses for level 0.
        if (overallScore == 0f || words == null || words.isEmpty()) {

            return String.format(
                "<font color=\"%s\">%s</font>",
                0xF34646,
                sentence.text
            )
        }

        val sb = StringBuilder()
        // Splits on runs of whitespace, so tokens keep their punctuation, which is why matching
        // below uses contains instead of equality.
        val splittedSentence = sentence.text.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // p indexes the next unmatched report word and only ever moves forward.
        var p = 0
        for (word in splittedSentence) {
            // Once the report words run out, every remaining token is colored at level 1.
            if (p < 0 || words.size <= p) {
                // no report word left for this token
                sb.append(colorWordByLevel(word, 1))
                continue
            }
            val s = words[p]

            // Case-insensitive containment: for example, token "Hello," against report word
            // "hello" scoring 90 is colored at level 2 and p advances, while a token that does not
            // match gets level 1 and p stays, so a later token can still match that report word.
            if (word.contains(s.word, true)) {
                sb.append(colorWordByScore(word, s.scores.overall))
                p++
            } else {
                sb.append(colorWordByLevel(word, 1))
            }
        }

        return sb.toString()
    }

    @SuppressLint("WrongConstant")
    fun colorWordByScore(
        word: String,
        score: Float
    ): String {
        val level = scoreToLevel(score)
        return colorWordByLevel(word, level)
    }

    fun colorWordByLevel(
        word: String,
        level: Int
    ): String {
        // TODO: do not hard code
        val color = when (level) {
            2 -> 0x52CE67
            // Level 1 and any unrecognized level share this color.
            1 -> 0xFF000000.toInt()
            0 -> 0xF34646
            else -> 0xFF000000.toInt()
        }
        // The trailing space inside the tag keeps the words apart when highlightSentence
        // concatenates them.
        return String.format("<font color=\"%s\">%s </font>", color, word)
    }

    /**
     * Above 80 gives 2, 0 through 40 inclusive gives 0, and anything else gives 1: 80 gives 1, 40
     * gives 0, 40.5 gives 1 and -5 gives 1.
     */
    fun scoreToLevel(score: Float): Int {
        return when {
            score > 80 -> 2
            score.toDouble() in 0.0..40.0 -> 0
            else -> 1
        }
    }

    fun toScorerException(
        code: Int,
        report: String
    ): ScorerException {
        // Codes with no branch, such as 500, fall back to the base ScorerException; the report
        // string is passed on unchanged in every case.
        return when (code) {
            404, 405 -> ScorerNoDetectedException("Scorer no speech", report)
            101, 103, 104, 204, 105, 106, 107, 301,
            401 -> ScorerSystemException("Scorer system error", report)
            201, 202, 203 -> ScorerUncertainException("Scorer uncertain error", report)
            408, 409, 407, 108 -> ScorerUnknownException("Scorer not enable error", report)
            406, 102, 100 -> ScorerChaosSpeechException("Scorer chaos speech", report)
            else -> ScorerException("Scorer error", report)
        }
    }

    fun hasReport(report: EngzoScorerReport?): Boolean {
        return report != null
    }
}
