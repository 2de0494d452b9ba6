/*
 * Runs ChooseAllWordsAgent and BubbleAgent through the same right, wrong and empty answers. It
 * then checks the per-word marks and the overall flag that createTargets uploads.
 */
package com.liulishuo.lingodarwin.exercise.choosewords

import android.app.Application
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.entity.WordStem
import com.liulishuo.lingodarwin.exercise.base.entity.WordStemAnswer
import com.liulishuo.lingodarwin.exercise.bubble.BubbleAgent
import com.liulishuo.lingodarwin.exercise.bubble.BubbleData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The word-choice types (choose all words, bubble): an answer is right only when the chosen words
 * are exactly the right ones, in any order; what is uploaded marks each chosen word.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChooseWordsTest {

    /**
     * Two right words, red and blue, and one wrong word, dog.
     */
    private val stems = listOf(WordStem("red", true), WordStem("blue", true), WordStem("dog", false))
    private val config = ActivityConfig(needGuide = false)

    @Test
    fun onlyExactlyTheRightWordsAreCorrect() {
        // Both agents are built on the same stems, so each must judge every case the same way.
        val agents: List<BaseOutputAgent> = listOf(
            ChooseAllWordsAgent(ChooseAllWordsData(stems, null, "colour", null, null), object : AgentHolder {}, config),
            BubbleAgent(BubbleData(stems, "q.mp3", null), object : AgentHolder {}, config)
        )
        for (agent in agents) {
            // The order differs from the stems, yet the answer is still correct.
            assertTrue(agent.evaluate(WordStemAnswer(listOf("blue", "red"))) is AnswerResult.Correct<*>)
            // A missing right word, an extra wrong word and a repeated word are each incorrect.
            for (wrong in listOf(listOf("red"), listOf("red", "blue", "dog"), listOf("red", "red", "blue"))) {
                assertTrue(agent.evaluate(WordStemAnswer(wrong)) is AnswerResult.Incorrect<*>)
            }
            // An empty answer is also incorrect.
            assertTrue(agent.evaluate(Answer.Empty(true)) is AnswerResult.Incorrect<*>)
        }

        // One helper model holding red and dog goes in, and the first target is read as an
        // AnswerModel.
        val uploaded = (ChooseAllWordsAgent(ChooseAllWordsData(stems, null, null, null, null), object : AgentHolder {}, config)
            .createTargets(listOf(OutputHelperModel(WordStemAnswer(listOf("red", "dog")), false)))[0] as AnswerModel)
            .chooseAllWords
        // Each chosen word is marked on its own: red is right and dog is wrong.
        assertEquals(listOf(true, false), uploaded.answers.map { it.correct })
        // The answer as a whole is wrong because it is not exactly red and blue.
        assertEquals(false, uploaded.correct)
    }
}
