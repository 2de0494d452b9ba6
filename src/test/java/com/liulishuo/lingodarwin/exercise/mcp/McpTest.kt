/*
 * Builds a comprehension activity proto with three text choices and reads it back through
 * ActivityDataFactory as McpData, then plays that data on McpOptionsEntity inside a themed
 * Robolectric context and judges the result with McpAgent. The answer caught by the entity's
 * subscribe callback is the same object later handed to evaluate, so the view side and the judging
 * side are checked against one answer. The test subscribes to observeLoading before it taps any
 * option, and reads the answer only after the submit view is clicked.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoicePicture
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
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
 * The multiple-choice picture question as the session reads it and as its options play it: with
 * two checked choices it is a multiple choice, submit opens at the first pick, and the picks are
 * judged as a set and uploaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class McpTest {

    /**
     * Choices are keyed by their index; checked(i < 2) marks index 0 and 1 ("sun", "moon") as
     * right and index 2 ("car") as wrong, and two checked choices are what make this a multiple
     * choice. The assert on the data type stops the test early if the factory maps the proto to
     * any other kind.
     */
    private fun mcp(): McpData {
        val activity = Activity.Builder()
            .id(11L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.MULTI_CHOICE_PICTURE)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.MULTI_CHOICE_PICTURE)
                .multi_choice_picture(MultiChoicePicture.Builder()
                    .text("Which are in the sky?")
                    .choice(listOf("sun", "moon", "car").withIndex().associate { (i, text) ->
                        i to Choice.Builder().type(Choice.TypeEnum.TEXT).text(text).checked(i < 2).build()
                    })
                    .build())
                .build()).build())
            .build()
        // The empty map means the factory gets no assets for this activity.
        val data = ActivityDataFactory.toActivityData(activity, emptyMap())
        assertEquals(ActivityData.ActivityDataType.MCP, data.activityDataType)
        return data.lesson as McpData
    }

    @Test
    fun submitOpensAtTheFirstPickAndThePicksAreJudgedAsASet() {
        val data = mcp()
        assertFalse(data.isSingleChoice)
        // The AppCompat light theme lets the themed widgets inflate under Robolectric.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val options = McpOptionsContainer(context)
        val submit = BottomSubmitView(context)
        // Only the options container and the submit view are driven; the two TextViews and the
        // plain View just fill the constructor.
        val entity = McpOptionsEntity(data, TextView(context), options, View(context), TextView(context), submit)
        var answer: McpOptionAnswer? = null
        entity.subscribe { answer = it }
        // Finds the one child whose tag holds the option with this content; single throws on zero
        // or on several matches, so duplicate labels would fail the test.
        fun pick(text: String) = (0 until options.childCount).map { options.getChildAt(it) }
            .single { (it.tag as McpOption).option.content == text }.performClick()

        val submitButton = submit.findViewById<View>(LingoDarwinResources.id.submit_btn)
        entity.observeLoading().subscribe()
        // Submit is already enabled after one of the two right options, so it does not wait for
        // the full count of checked choices.
        pick("moon")
        assertTrue(submitButton.isEnabled)
        pick("sun")
        assertTrue(submitButton.isEnabled)
        submit.performClick()
        // The picks came as moon then sun, so the check compares sets, not lists.
        assertEquals(setOf("sun", "moon"), answer!!.options.map { it.option.content }.toSet())

        // An empty AgentHolder and a default ActivityConfig are enough for judging and upload.
        val agent = McpAgent(data, object : AgentHolder {}, ActivityConfig())
        assertTrue(agent.evaluate(answer!!) is AnswerResult.Correct<*>)
        // Keeps "sun" and "car": one right option is missing and a wrong one is added, so the
        // answer is Incorrect.
        val wrong = McpOptionAnswer(data.options.filter { it.option.content != "moon" })
        assertTrue(agent.evaluate(wrong) is AnswerResult.Incorrect<*>)
        // Each OutputHelperModel yields one uploaded target; its answers follow the data's option
        // order, "sun" then "car", and its correct flag is false.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(wrong, false))).single() as AnswerModel
        assertEquals(listOf("sun", "car"), uploaded.multiChoiceQuestion.answers.map { it.answer })
        assertEquals(false, uploaded.multiChoiceQuestion.correct)
    }
}
