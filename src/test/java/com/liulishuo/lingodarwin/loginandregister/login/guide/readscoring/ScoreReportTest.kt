/*
 * Feeds a hand-built scorer JSON through ScorerProcessor and ScoreReport.fromEngzoReport, then
 * checks which numbers the report picks. Words are matched regardless of case, and a missing word
 * reads as zero.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The scorer's JSON of "Nice to meet you" becomes the guide's report (ScorerProcessor, then ScoreReport). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScoreReportTest {

    /**
     * Builds one word's JSON: a single syllable whose first phone scores 90 and, when second is
     * given, a second phone with that score. The overall value is used for both overall and
     * pronunciation.
     */
    private fun word(text: String, overall: Int, linked: Int = 0, linkable: Int = 0, second: Int? = null) =
        """{"word": "$text", "scores": {"overall": $overall, "pronunciation": $overall, "linked": $linked, "linkable": $linkable},
            "syllables": [{"phones": [{"letters": "n", "ipa": "n", "pronunciation": 90}${
            if (second != null) """, {"letters": "i", "ipa": "ai", "pronunciation": $second}""" else ""}]}]}"""

    @Test
    fun wordsAreMatchedWithoutCaseAndMissingOnesReadZero() {
        // The words are "Nice" (capitalised), "meet" and "you", so the report must match "Nice" to
        // its lower-case field and give "to" zero.
        val json = """{"overall": 78, "integrity": 100, "fluency": 65, "pronunciation": 72, "kpNodeScoreList": [], "words": [
            ${word("Nice", 81, second = 64)}, ${word("meet", 58, linked = 1, linkable = 1, second = 41)},
            ${word("you", 90)}]}"""

        val report = ScoreReport.fromEngzoReport(ScorerProcessor(json))

        assertEquals(78f, report.overall)
        assertEquals(72f, report.accuracy) // the engine's pronunciation
        assertEquals(64f, report.niceSyllable) // second phone of the first syllable
        assertEquals(81f, report.niceOverall)
        assertEquals(41f, report.meetSyllable)
        assertEquals(1, report.meetLinked)
        assertEquals(0f, report.toOverall) // "to" is missing
        assertEquals(90f, report.youOverall)
    }
}
