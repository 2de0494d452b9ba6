/*
 * Reads a comprehension activity with three text choices through ActivityDataFactory as McqXData
 * and plays it on McqXExerciseView. Each pick on the view becomes an entry with its own correct
 * flag, and the submitted answer carries an overall correct flag. McqXAgent gets no question data,
 * so it judges and uploads from that flag alone. The same view is then used again for a timed-out
 * submit through forceSubmit. That second submit checks that picks can be toggled and that a late
 * submit is still judged.
 */
package com.liulishuo.lingodarwin.exercise.mcqx

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestionX
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.ui.widget.BottomSubmitView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The multiple-choice question X as the session reads it and as its view plays it: picks count
 * only while answering, and the submitted picks are right only when they are all the checked
 * choices and nothing else.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class McqXTest {

    /**
     * "red" and "blue" (index 0 and 1) are checked and "chair" is not, so only red plus blue is
     * right.
     */
    private fun mcqX(): McqXData {
        val activity = Activity.Builder()
            .id(10L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.MULTI_CHOICE_QUESTION_X)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.MULTI_CHOICE_QUESTION_X)
                .multi_choice_question_x(MultiChoiceQuestionX.Builder()
                    .intro_text("Pick the colours")
                    .text("Which are colours?")
                    .choice(listOf("red", "blue", "chair").withIndex().associate { (i, text) ->
                        i to Choice.Builder().type(Choice.TypeEnum.TEXT).text(text).checked(i < 2).build()
                    })
                    .build())
                .build()).build())
            .build()
        val data = ActivityDataFactory.toActivityData(activity, emptyMap())
        assertEquals(ActivityData.ActivityDataType.MULTI_CHOICE_QUESTION_X, data.activityDataType)
        return data.lesson as McqXData
    }

    @Test
    fun thePicksAreRightOnlyWhenTheyAreAllTheCheckedChoices() {
        val data = mcqX()
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val options = LinearLayout(context)
        val submit = BottomSubmitView(context)
        // A bare BaseFragment and a null last argument are enough for the view under test.
        val view = McqXExerciseView(context, BaseFragment(), options, TextView(context), TextView(context), submit, data, null)
        var answer: McqXAnswer? = null
        // Each submit overwrites the captured answer, so later asserts see only the latest one.
        view.subscribe2 { answer = it }
        // Matches a child by the text of the McqXChoice in its tag; single fails on no match or on
        // several.
        fun pick(text: String) = (0 until options.childCount).map { options.getChildAt(it) }
            .single { (it.tag as McqXChoice).text == text }.performClick()

        // Before answering starts, taps pick nothing.
        pick("chair")
        // Taps toggle, as the later chair tap shows, so had the early chair tap counted, the chair
        // tap below would have cleared it and the answer would lack "chair".
        view.observeLoading().subscribe()
        pick("red")
        pick("chair")
        submit.performClick()
        // Each entry keeps its choice's checked value; the whole answer is wrong because "chair"
        // is wrong and "blue" is missing.
        assertEquals(listOf("red" to true, "chair" to false), answer!!.answers.map { it.text to it.correct })
        assertFalse(answer!!.correct)

        // This agent has no question data, so Correct or Incorrect follows the answer's own
        // correct flag.
        val agent = McqXAgent(object : AgentHolder {}, ActivityConfig())
        assertTrue(agent.evaluate(answer!!) is AnswerResult.Incorrect<*>)
        val uploaded = agent.createTargets(listOf(OutputHelperModel(answer!!, false))).single() as AnswerModel
        assertEquals(false, uploaded.multiChoiceQuestionX.correct)

        // When the time is up, the picks so far are submitted as timed out.
        pick("chair")
        // The second chair tap unpicks it, leaving red and blue, exactly the checked choices.
        pick("blue")
        // forceSubmit sends the current picks without the submit button and marks the answer as
        // timed out.
        view.forceSubmit()
        assertTrue(answer!!.correct)
        assertTrue(answer!!.isTimeOut)
        // A timed-out answer with the right picks is still judged Correct.
        assertTrue(agent.evaluate(answer!!) is AnswerResult.Correct<*>)
    }
}
