/*
 * Builds a five-word error-hunting lesson with two corrected words and places its words in an
 * ErrorHuntingTextLayout, one ErrorHuntingTextView per word. The first test taps the words,
 * records the selection events, submits, and passes the answer to ErrorHuntingOutputAgent for
 * judging and upload; it then rolls back and submits again as a timeout. The second test attaches
 * the layout to an activity, shows the corrections, and steps the clock to check the resulting
 * word order and that the end callback runs once.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting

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
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ErrorHunting
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.errorhunting.widget.ErrorHuntingTextLayout
import com.liulishuo.lingodarwin.exercise.errorhunting.widget.ErrorHuntingTextView
import com.liulishuo.lingodarwin.exercise.errorhunting.widget.LimitEvent
import com.liulishuo.lingodarwin.exercise.errorhunting.widget.OnExceedLimit
import com.liulishuo.lingodarwin.exercise.errorhunting.widget.OnSelectChange
import org.junit.Assert.assertEquals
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
 * Error hunting as the session reads it and as its text layout plays it: the words with a
 * correction are the errors, no more words can be picked than there are errors, and the picked
 * words are judged and uploaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorHuntingTest {

    /**
     * Two words carry a correction ("go" and "everyday"), so the limit on picks is 2. The lesson
     * needs no assets, so the map is empty.
     */
    private fun errorHunting(): ErrorHuntingData {
        val stems = listOf("She" to null, "go" to "goes", "to" to null, "school" to null, "everyday" to "every day")
        val activity = Activity.Builder()
            .id(9L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.ERROR_HUNTING)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.ERROR_HUNTING)
                .error_hunting(ErrorHunting.Builder()
                    .stem(stems.map { (text, correct) -> ErrorHunting.Stem.Builder().text(text).correct(correct).build() })
                    .build())
                .build()).build())
            .build()
        val data = ActivityDataFactory.toActivityData(activity, emptyMap())
        assertEquals(ActivityData.ActivityDataType.ERROR_HUNTING, data.activityDataType)
        return data.lesson as ErrorHuntingData
    }

    @Test
    fun thePickedErrorsAreSubmittedAndJudged() {
        val data = errorHunting()
        // A themed context lets the layout be built without an activity.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val layout = ErrorHuntingTextLayout(context)
        // Setting the texts adds one child view per word, in stem order.
        layout.texts = data.textItems
        val events = mutableListOf<LimitEvent>()
        // Every selection event is recorded in the order it is emitted.
        layout.onSelectObservable.subscribe { events.add(it) }
        var answer: ErrorHuntingAgentAnswer? = null
        // Receives the answer built by submitAnswer.
        layout.answerCallback = { answer = it }
        // single() fails the test if no child, or more than one child, shows the text.
        fun word(text: String) = (0 until layout.childCount).map { layout.getChildAt(it) as ErrorHuntingTextView }
            .single { it.text.toString() == text }

        word("go").performClick()
        word("everyday").performClick()
        // A third pick is one more than there are errors: refused.
        word("She").performClick()
        // Worked case: the first pick gives a count of 1 and false, the second gives 2 and true
        // once the count reaches the 2 errors, and the third pick emits only OnExceedLimit.
        assertEquals(listOf(OnSelectChange(1, false), OnSelectChange(2, true), OnExceedLimit(Unit)), events)
        layout.submitAnswer()
        // The selection keeps the order in which the words were tapped.
        assertEquals(listOf("go", "everyday"), answer!!.selected.map { it.text })

        val agent = ErrorHuntingOutputAgent(object : AgentHolder {}, data, ActivityConfig())
        assertTrue(agent.evaluate(answer!!) is AnswerResult.Correct<*>)
        // The filter keeps textItems order, so "She" comes before "go".
        val wrong = ErrorHuntingAgentAnswer(data.textItems.filter { it.text == "go" || it.text == "She" })
        assertTrue(agent.evaluate(wrong) is AnswerResult.Incorrect<*>)
        // An empty answer is judged wrong.
        assertTrue(agent.evaluate(Answer.Empty(true)) is AnswerResult.Incorrect<*>)
        val uploaded = agent.createTargets(listOf(OutputHelperModel(wrong, false))).single() as AnswerModel
        // Each picked word is uploaded with whether it is one of the errors: "She" has no
        // correction and "go" has one.
        assertEquals(listOf("She" to false, "go" to true), uploaded.errorHunting.answers.map { it.text to it.correct })

        // A retry clears the picks.
        layout.rollback()
        // Passing true marks the answer as a timeout.
        layout.submitAnswer(true)
        assertEquals(emptyList<ErrorHunting.Stem>(), answer!!.selected)
        assertTrue(answer!!.isTimeOut)
    }

    @Test
    fun eachCorrectionIsShownAfterItsWordAndTheStepEndsOnce() {
        val data = errorHunting()
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val layout = ErrorHuntingTextLayout(context)
        // The layout is attached to an activity's window before the texts are set and the
        // corrections are shown.
        Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(layout)
        layout.texts = data.textItems
        var ended = 0
        layout.showTR { ended++ }
        // Three seconds of main-looper time lets the correction step run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)

        val words = (0 until layout.childCount).map { (layout.getChildAt(it) as ErrorHuntingTextView).text.toString() }
        // Each correction gets its own view directly after the word it corrects, so the 5 words
        // become 7 views.
        assertEquals(listOf("She", "go", "goes", "to", "school", "everyday", "every day"), words)
        // The end callback runs exactly once for the two corrections.
        assertEquals(1, ended)
    }
}
