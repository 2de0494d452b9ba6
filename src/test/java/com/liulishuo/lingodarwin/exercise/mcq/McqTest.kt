/*
 * Builds McqData straight from its constructor instead of through the factory, and checks it two
 * ways. McqQuestionAgent judges option answers and turns them into upload targets. The data is
 * then written to a Parcel and read back through CREATOR for two variants of the last argument.
 */
package com.liulishuo.lingodarwin.exercise.mcq

import android.app.Application
import android.os.Parcel
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The multiple-choice question's rules: the answer judged against the right option, what is
 * uploaded for each answer, and its data handed to the screen through a parcel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class McqTest {

    /**
     * Two text options with ids 1 and 2; data() passes 2 as the right answer, so "pear" is right.
     */
    private val options = listOf(
        Option(1, "apple", Option.OptionType.Text),
        Option(2, "pear", Option.OptionType.Text)
    )

    /**
     * The last argument is null unless tips is true, then an empty list, so the parcel test covers
     * both a null and an empty list.
     */
    private fun data(tips: Boolean = false) =
        McqData(null, listOf("p.png"), "Which one is yellow?", "https://a/q.mp3", options, 2, null, "tr",
            if (tips) emptyList() else null)

    @Test
    fun answersAreJudgedAgainstTheRightOptionAndUploadedWithItsText() {
        val agent = McqQuestionAgent(data(), object : AgentHolder {}, ActivityConfig(needGuide = false))

        assertTrue(agent.evaluate(Answer.OptionAnswer(2)) is AnswerResult.Correct<*>)
        val wrong = agent.evaluate(Answer.OptionAnswer(1))
        assertTrue(wrong is AnswerResult.Incorrect<*>)
        // The Incorrect result carries the chosen option id as its value.
        assertEquals(1, wrong.value)
        // No option chosen (time up) counts as wrong, with -1 for the option.
        assertEquals(-1, agent.evaluate(Answer.Empty(true)).value)

        // One target comes out per answer, in input order.
        val targets = agent.createTargets(listOf(
            OutputHelperModel(Answer.OptionAnswer(1), false),
            OutputHelperModel(Answer.Empty(true), false)
        ))
        val chosen = (targets[0] as AnswerModel).multiChoiceQuestion
        // The uploaded text is looked up from option id 1, which is "apple".
        assertEquals("apple", chosen.answer)
        assertEquals(false, chosen.correct)
        // An empty answer is still uploaded, but with a null answer text.
        assertNull((targets[1] as AnswerModel).multiChoiceQuestion.answer)
    }

    @Test
    fun dataSurvivesTheParcelWithOrWithoutTips() {
        for (mcq in listOf(data(tips = false), data(tips = true))) {
            val parcel = Parcel.obtain()
            mcq.writeToParcel(parcel, 0)
            // Rewinds to position 0 before reading; otherwise the read would start after the
            // written bytes.
            parcel.setDataPosition(0)
            // The round trip holds only if McqData's equals sees the read copy as equal to the one
            // written.
            assertEquals(mcq, McqData.CREATOR.createFromParcel(parcel))
            parcel.recycle()
        }
    }
}
