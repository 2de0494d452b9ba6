/*
 * Reads a multi-choice 4B comprehension activity with one audio asset through ActivityDataFactory
 * as NumberGridOptionData. Its options are handed to NumberGridOptionPresenter, which fills a
 * NumberGridOptionView. The grid is attached to a started activity and the main looper is idled so
 * the RecyclerView lays out its cells before any tap. A tapped cell answers with that option's id,
 * which NumberAnswerAgent then judges against rightAnswerOptionId and uploads with the option's
 * text. Answering starts only once observeLoading is subscribed.
 */
package com.liulishuo.lingodarwin.exercise.number

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion4B
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.number.gridoption.NumberGridOptionPresenter
import com.liulishuo.lingodarwin.exercise.number.widget.NumberGridOptionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * The number question (multiple choice 4B) as the session reads it and as its grid plays it: the
 * three choices land in the grid, a tap answers with the option's id once answering has started,
 * and the answer is judged and uploaded by that id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NumberTest {

    /**
     * The choice texts in order; checked(i == 0) makes "forty-two", id 0, the right one.
     */
    private val words = listOf("forty-two", "twenty-four", "fourteen")

    private fun number(): NumberGridOptionData {
        // AssetManager2 is set up with the test application before the factory resolves the
        // activity's audio.
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
        val activity = Activity.Builder()
            .id(8L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.MULTI_CHOICE_QUESTION_4B)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.MULTI_CHOICE_QUESTION_4B)
                .multi_choice_question_4b(MultiChoiceQuestion4B.Builder()
                    .text("42")
                    .audio_id("a1")
                    .choice(words.withIndex().associate { (i, text) ->
                        i to Choice.Builder().type(Choice.TypeEnum.TEXT).text(text).checked(i == 0).build()
                    })
                    .build())
                .build()).build())
            .build()
        // The audio_id "a1" maps to an Asset with a loopback URL, so the factory can resolve the
        // 4B activity's audio.
        val data = ActivityDataFactory.toActivityData(activity, mapOf("a1" to Asset(URL("http://127.0.0.1/a1.mp3"), null)))
        assertEquals(ActivityData.ActivityDataType.NUMBER, data.activityDataType)
        return data.lesson as NumberGridOptionData
    }

    @Test
    fun aTapAnswersWithTheOptionOnceAnsweringHasStarted() {
        val data = number()
        // The right option's id equals its index, 0.
        assertEquals(0, data.rightAnswerOptionId)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val grid = NumberGridOptionView(context)
        // The grid is attached to a started activity's window so its RecyclerView can lay out
        // cells.
        Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(grid)
        val presenter = NumberGridOptionPresenter(grid, TextView(context))
        presenter.setData(data.options)
        // Idling the main looper lets the posted binding and layout finish before the cells are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        var answer: Answer? = null
        presenter.subscribe2 { answer = it }

        val cells = grid.findViewById<RecyclerView>(R.id.number_grid)
        // Finds the one cell whose item text matches; single fails on no match or on duplicates.
        fun cell(text: String) = (0 until cells.childCount).map { cells.getChildAt(it).findViewById<TextView>(R.id.number_item) }
            .single { it.text == text }
        // The grid shows nine cells for the three choices.
        assertEquals(9, cells.childCount)
        cell("twenty-four").performClick()
        // This tap came before observeLoading, so no answer was sent.
        assertNull(answer)

        presenter.observeLoading().subscribe()
        cell("twenty-four").performClick()
        // "twenty-four" is index 1 in words, so the answer is option id 1.
        assertEquals(Answer.OptionAnswer(1), answer)

        val agent = NumberAnswerAgent(data, object : AgentHolder {}, ActivityConfig())
        // Id 1 is wrong, id 0 is right, and an empty answer is wrong.
        assertTrue(agent.evaluate(answer!!) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(Answer.OptionAnswer(0)) is AnswerResult.Correct<*>)
        assertTrue(agent.evaluate(Answer.Empty(true)) is AnswerResult.Incorrect<*>)
        // The upload looks up the text of option id 1 and marks it not correct.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(answer!!, false))).single() as AnswerModel
        assertEquals("twenty-four", uploaded.numberMatching.text)
        assertEquals(false, uploaded.numberMatching.correct)
    }
}
