package com.liulishuo.lingodarwin.exercise.dp

import android.app.Application
import com.google.gson.Gson
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.cccore.result.Outcome
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerData
import com.liulishuo.lingodarwin.exercise.dp.entity.scorer.ScorerResult
import com.liulishuo.lingodarwin.exercise.sc.model.SentenceCompletionScoreMetaData
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * How the dialogue is judged: each learner line by its scorer (read lines by the overall score,
 * completed lines by the blank's words), the bot's lines always pass, and the whole dialogue
 * passes when half the completed lines are right and the lines' scores average 70 or more.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogueJudgeTest {

    private val data = DialoguePracticeData("dp1", null, emptyList())
    private val agent = DialoguePracticeFragment.DialogueAnswerAgent(
        DialoguePracticeFragment.DialogueProcessor(data), data, object : AgentHolder {}, ActivityConfig())

    private fun filled(overall: Int, blank: Int, id: String) = ScorerResult.Report(Gson().fromJson(
        """{"subScore":[{"overall":$overall,"wordScore":[{"score":90,"type":1,"word":"I"},{"score":$blank,"type":2,"word":"am"}]}]}""",
        TelisScoreReport::class.java), AudioStorage.empty(),
        TelisScorerData(SentenceCompletionScoreMetaData(refText = "I am fine"), false, null, null)).apply { audioId = id }

    private fun read(overall: Float, id: String) = ScorerResult.Report(EngzoScorerReport().apply { this.overall = overall },
        AudioStorage.empty(), EngzoScorerData(ScorableSentence.createFiltered("Fine, $id.", "fine $id", "/m", null), false)).apply { audioId = id }

    private fun judged(answer: ScorerResult) = OutputHelperModel(answer, agent.evaluate(answer) is AnswerResult.Correct<*>)

    @Test
    fun eachLineThenTheWholeDialogue() {
        assertTrue(agent.evaluate(read(80f, "a1")) is AnswerResult.Correct<*>)
        assertTrue(agent.evaluate(read(60f, "a2")) is AnswerResult.Incorrect<*>)
        // The overall passes but the blank's word scores 50.
        assertTrue(agent.evaluate(filled(80, 50, "a3")) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(ScorerResult.Idle()) is AnswerResult.Correct<*>)

        // One of two completed lines right, scores 90, 75 and 80.
        val passed = listOf(judged(filled(90, 90, "a1")), judged(filled(75, 50, "a2")), judged(read(80f, "a3")), judged(ScorerResult.Idle()))
        assertTrue(agent.buildOutput(passed) is Outcome.Success<*>)
        val uploaded = (agent.createTargets(passed).single() as AnswerModel).dialoguePractice
        assertEquals(listOf("a1", "a2", "a3"), uploaded.answer!!.map { it.audioId })
        assertTrue(uploaded.correct)

        // Half the completed lines are right, but the scores average 65.
        assertTrue(agent.buildOutput(listOf(judged(filled(70, 90, "a1")), judged(filled(60, 50, "a2")))) is Outcome.Failure<*>)
        // The scores average 80, but no completed line is right.
        assertFalse(agent.buildOutput(listOf(judged(filled(80, 50, "a1")), judged(read(80f, "a2")))) is Outcome.Success<*>)
    }

    @Test
    fun aDialogueWhoseReportsCarryNoScorerDataIsJudgedByItsLines() {
        // The rocket's right answer to a read line carries no scorer data.
        val rocketRead = ScorerResult.Report(EngzoScorerReport().apply { overall = 100f }, AudioStorage.empty(), null).apply { audioId = "a1" }
        assertTrue(agent.buildOutput(listOf(judged(rocketRead), judged(ScorerResult.Idle()))) is Outcome.Success<*>)
    }
}
