/*
 * Builds one OralReadingResultAgent over lesson data with an empty scorable sentence, and feeds it
 * PlaybackResult values. A Report wraps an EngzoScorerReport, a local recording path and an
 * AudioStorage. An Error wraps an exception. evaluate turns each into Correct or Incorrect, and
 * createTargets keeps only the reports when building uploads.
 */
package com.liulishuo.lingodarwin.exercise.oralreading

import android.app.Application
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The oral reading's judging and upload as its result agent does them: a scorer report passes at
 * 70, anything but a report is wrong, and only reports are uploaded, with their score, recording
 * and score detail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OralReadingTest {

    private val agent = OralReadingResultAgent(
        OralReadingLessonData("a1", null, "a.mp3", ScorableSentence.createEmpty(), null),
        object : AgentHolder {}, ActivityConfig()
    )

    /**
     * A blank uri gives AudioStorage.empty(); any other is stored as KIND_S3 with that uri.
     */
    private fun report(overall: Float, uri: String = "") = PlaybackResult.Report(
        EngzoScorerReport(overall = overall), "/r.wav",
        if (uri.isEmpty()) AudioStorage.empty() else AudioStorage.create(AudioStorage.KIND_S3, uri)
    )

    @Test
    fun aReportPassesAtSeventyAndOnlyReportsAreUploaded() {
        // Exactly 70 passes and 69.9 fails, so the bound is inclusive at 70.
        assertTrue(agent.evaluate(report(70f)) is AnswerResult.Correct<*>)
        val low = agent.evaluate(report(69.9f))
        assertTrue(low is AnswerResult.Incorrect<*>)
        // Even an Incorrect report keeps its recording path "/r.wav" as the result's label.
        assertEquals("/r.wav", (low.value as com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData).label)
        // A scorer error is judged wrong.
        val error = agent.evaluate(PlaybackResult.Error(IllegalStateException("no scorer")))
        assertTrue(error is AnswerResult.Incorrect<*>)

        val uploaded = agent.createTargets(listOf(
            OutputHelperModel(PlaybackResult.Error(IllegalStateException("no scorer")), false),
            OutputHelperModel(report(85f, "s3://r"), true)
        ))
        // The error input yields no target, so the report is the single upload.
        val answer = (uploaded.single() as AnswerModel).oralReading
        assertEquals(85f, answer.score)
        // The storage and the score detail each hold one entry with the S3 uri, and the detail's
        // overall matches the 85 score.
        assertEquals("s3://r", answer.storage.single().uri)
        assertEquals("s3://r", answer.deliteScore.single().uri)
        assertEquals(85f, answer.deliteScore.single().delemgoScore!!.overall)
        // An empty answer yields no target at all.
        assertNull(agent.createTargets(listOf(OutputHelperModel(Answer.Empty(true), false))).firstOrNull())
    }
}
