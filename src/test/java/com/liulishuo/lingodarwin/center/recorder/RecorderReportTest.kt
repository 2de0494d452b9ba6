/*
 * Feeds RecorderReport.parse a scorer JSON report together with the reference text. It checks the
 * score, word scores, words, syllable stats and phone stats that parse builds. It also checks that
 * a report with an error field makes parse throw EndException carrying that code.
 */
package com.liulishuo.lingodarwin.center.recorder

import android.app.Application
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.scorer.EndException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The scorer's JSON report of a take becomes the recorder's report: scores, words, syllables, phones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecorderReportTest {

    /**
     * Two words: Hello, with one syllable holding one phone, and world, with no syllables. Some
     * scores are fractional so that truncation shows.
     */
    private val report = """
        {"overall": 87.9, "pronunciation": 80, "tempo": 70, "accuracy": 60, "integrity": 90,
         "confidence": 1, "fluency": 75, "kpNodeScoreList": [],
         "words": [
           {"word": "Hello", "scores": {"overall": 91.5, "pronunciation": 88},
            "syllables": [{"scores": {"stress": 1, "intonation": 2},
                           "stats": {"start": 0, "end": 30, "energy": 0.5},
                           "phones": [{"ipa": "h", "letters": "h", "scores": {"pronunciation": 70},
                                       "stats": {"start": 0, "end": 10}}]}]},
           {"word": "world", "scores": {"overall": 60, "pronunciation": 55}, "syllables": []}]}
    """.trimIndent()

    @Test
    fun aReportIsParsed() {
        // The reference text for the take; its third argument is null here.
        val text = ScorerProcessor.ScorerText("hello world", "hello world", null)
        val parsed = RecorderReport.parse(text, report)

        // The overall 87.9 becomes 87, so the score is truncated, not rounded.
        assertEquals(87, parsed.score)
        // Word scores come from each word's overall, in report order: 91.5 gives 91 and 60 stays
        // 60.
        assertArrayEquals(intArrayOf(91, 60), parsed.wordScores)
        val hello = parsed.sentenceInfo.words[0]
        // The report says Hello, but the parsed word is lowercase hello, as in the given text.
        assertEquals("hello", hello.word)
        val syllable = hello.syllables[0]
        assertEquals(30, syllable.stats.end)
        // The syllable's integer intonation 2 is read as the double 2.0.
        assertEquals(2.0, syllable.scores.intonation, 0.0)
        assertEquals(10, syllable.phones[0].stats.end)
    }

    @Test
    fun anErrorInTheReportEndsTheTake() {
        try {
            // parse gets a null text here; the error field alone is expected to end the take.
            RecorderReport.parse(null, """{"error": 102, "overall": 0}""")
            throw AssertionError("no EndException")
        } catch (e: EndException) {
            // The exception keeps the report's error code.
            assertEquals(102, e.errorCode)
        }
    }
}
