/*
 * Builds a comprehension activity proto whose checked flags the caller sets. It is read back
 * through ActivityDataFactory as MctData and played on MctExercisePresenter with an
 * MctOptionsContainer and a BottomSubmitView. The flags decide the mode: two checked choices give
 * a multiple choice that needs the submit button, one gives a single choice that answers on the
 * first tap. The answer caught through subscribe2 is then judged and uploaded by MctAgent.
 * Answering starts only once observeLoading is subscribed.
 */
package com.liulishuo.lingodarwin.exercise.mct

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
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
import com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceText
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.widget.SmoothScrollView
import com.liulishuo.ui.widget.BottomSubmitView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The multiple-choice text question as the session reads it (ActivityDataFactory) and as its
 * presenter plays it: the checked choices are the right ones, a multiple choice can submit once an
 * option is picked, and the answer is judged and uploaded by the set of options picked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MctTest {

    /**
     * Every choice is plain text; checked marks it as a right option.
     */
    private fun choice(text: String, checked: Boolean) =
        Choice.Builder().type(Choice.TypeEnum.TEXT).text(text).checked(checked).build()

    /**
     * checked is read by position for "apple", "pear" and "chair", so it needs at least three
     * values; fewer throws an index error.
     */
    private fun activity(vararg checked: Boolean) = Activity.Builder()
        .id(7L)
        .category(ActivityCategory.Enum.COMPREHENSION)
        .type(ActivityType.Enum.MULTI_CHOICE_TEXT)
        .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
            .type(ActivityType.Enum.MULTI_CHOICE_TEXT)
            .multi_choice_text(MultiChoiceText.Builder()
                .stem_texts(listOf("Which are fruits?"))
                .choice(listOf("apple", "pear", "chair").withIndex()
                    .associate { (i, text) -> i to choice(text, checked[i]) })
                .build())
            .build()).build())
        .build()

    /**
     * The assert stops the test early if the factory maps the proto to anything but MCT.
     */
    private fun mct(vararg checked: Boolean): MctData {
        val data = ActivityDataFactory.toActivityData(activity(*checked), emptyMap())
        assertEquals(ActivityData.ActivityDataType.MCT, data.activityDataType)
        return data.lesson as MctData
    }

    @Test
    fun aMultipleChoiceSubmitsThePickedOptionsOnceOneIsPicked() {
        val data = mct(true, true, false)
        assertFalse(data.isSingleChoice)
        // checkedOptions keeps the choice order, "apple" then "pear".
        assertEquals(listOf("apple", "pear"), data.checkedOptions.map { it.text })

        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val options = MctOptionsContainer(context)
        val submit = BottomSubmitView(context)
        // Attaches the options container to a started activity's window before the presenter uses
        // it; the single-choice test skips this step.
        Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(options)
        // Two SmoothScrollViews fill the presenter's scroll slots next to the options container
        // and the submit view.
        val presenter = MctExercisePresenter(data, SmoothScrollView(context), SmoothScrollView(context), options, submit)
        var answer: MctOptionAnswer? = null
        presenter.subscribe2 { answer = it }
        presenter.observeLoading().subscribe()

        val submitButton = submit.findViewById<android.view.View>(LingoDarwinResources.id.submit_btn)
        // Picks "pear" (index 1) first; one pick already enables submit in a multiple choice.
        options.getChildAt(1).performClick()
        assertTrue(submitButton.isEnabled)
        options.getChildAt(0).performClick()
        assertTrue(submitButton.isEnabled)
        submit.performClick()
        // Advances the main looper by one second so work posted after the click runs before the
        // answer is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(setOf("apple", "pear"), answer!!.options.map { it.text }.toSet())

        // The order of the picks does not matter; one right option missing is wrong.
        val agent = MctAgent(data, object : AgentHolder {}, ActivityConfig())
        // "pear" then "apple" is judged Correct, so the order of the picks is ignored.
        assertTrue(agent.evaluate(answer!!) is AnswerResult.Correct<*>)
        // take(1) is "apple" alone, with "pear" missing.
        assertTrue(agent.evaluate(MctOptionAnswer(data.options.take(1))) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(Answer.Empty(true)) is AnswerResult.Incorrect<*>)

        // The answer is passed with true; the upload reports correct true and lists both picked
        // texts.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(answer!!, true))).single() as AnswerModel
        assertEquals(true, uploaded.multiChoiceText.correct)
        assertEquals(setOf("apple", "pear"), uploaded.multiChoiceText.answers.toSet())
    }

    @Test
    fun aSingleChoiceSubmitsAtTheFirstPick() {
        // Only "chair" is checked, so the data is a single choice.
        val data = mct(false, false, true)
        assertTrue(data.isSingleChoice)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val options = MctOptionsContainer(context)
        val presenter = MctExercisePresenter(data, SmoothScrollView(context), SmoothScrollView(context), options, BottomSubmitView(context))
        var answer: MctOptionAnswer? = null
        presenter.subscribe2 { answer = it }
        // Before answering starts, taps change nothing.
        options.getChildAt(2).performClick()
        assertEquals(null, answer)

        presenter.observeLoading().subscribe()
        // In a single choice the tap itself delivers the answer, with no submit click and no
        // looper idling.
        options.getChildAt(2).performClick()
        assertEquals(listOf("chair"), answer!!.options.map { it.text })
    }
}
