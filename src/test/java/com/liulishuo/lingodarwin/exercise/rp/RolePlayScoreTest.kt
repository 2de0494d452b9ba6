package com.liulishuo.lingodarwin.exercise.rp

import android.app.Application
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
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
 * The role play's score agent as the chain drives it: one loop a sentence, answers gathered until
 * the last one, the score the mean of the user's lines only (70 and up is correct), and one upload
 * model with the user's lines.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RolePlayScoreTest {

    /**
     * Only the overall score is set on the scorer report; the second argument is null and the
     * audio is an empty storage.
     */
    private fun report(score: Float) =
        PlaybackResult.Report(EngzoScorerReport(overall = score), null, AudioStorage.empty())

    @Test
    fun theUsersLinesMakeTheScore() {
        // The flags true, false, true give the user lines a0 and a2, and the other role line a1.
        val sentences = listOf(true, false, true).mapIndexed { i, user ->
            RolePlaySingleSentence("a$i", "/a$i.mp3", ScorableSentence.createEmpty(), user)
        }
        val data = RolePlayData("/left.png", "/right.png", sentences)
        val processor = RolePlayFragment.RolePlayProcessor(data)
        val agent = RolePlayFragment.RolePlayScoreAgent(processor, data, object : AgentHolder {}, ActivityConfig())

        // With three lines the priority is 2. The states fed below count down 2, 1, 0, and each
        // one moves the processor to line i.
        assertEquals(2, agent.getPriority())
        val gathering = listOf(80f, 0f, 60f).mapIndexed { i, score ->
            agent.onStateChange(agent.getPriority() - i)
            assertEquals(i, processor.currentIndex)
            agent.checkAnswer(report(score))
        }
        // checkAnswer returns true while more lines remain and false on the last one, which ends
        // the gathering.
        assertEquals(listOf(true, true, false), gathering)

        // The 60 passed to evaluate does not change the mean: the user's lines scored 80 and 60,
        // (80 + 60) / 2 = 70, and the 0 on a1 is left out. 70 meets the bar, so the result is
        // Correct.
        val result = agent.evaluate(report(60f))
        assertTrue(result is AnswerResult.Correct)
        assertEquals(70, result.value)
        val model = agent.createTargets(emptyList()).single() as AnswerModel
        assertEquals(listOf("a0", "a2"), model.rolePlay.answers.map { it.audioId })
        assertEquals(70f, model.rolePlay.score)
        assertFalse(model.rolePlay.answers.any { it.rawScore == 0f })
    }
}
