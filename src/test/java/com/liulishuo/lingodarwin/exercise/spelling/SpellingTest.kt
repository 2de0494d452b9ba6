/*
 * Builds a five-stem spelling activity, with "am" and "boy" checked and an empty stem between "a"
 * and "boy", and runs it through a VacanciesEntity over a DictSentenceLayout and a
 * BottomSubmitView in a Robolectric activity. The typed words flow from the fields to the submit
 * click, out through the entity's subscriber as a SentenceFillAnswer, into SpellingOutputAgent for
 * a verdict and upload model, and back into the entity's exit step for the feedback. The main
 * looper is idled after subscribing, so the entity's loading work has laid out the fields before
 * they are looked up.
 */
package com.liulishuo.lingodarwin.exercise.spelling

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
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
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.Spelling
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceFillAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesEntity
import com.liulishuo.lingodarwin.exercise.base.entity.view.WordEditText
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.DictSentenceLayout
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.dicatation.VacanciesAnswer
import com.liulishuo.ui.widget.BottomSubmitView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Spelling as the session reads it and as its blanks area plays it: the checked stems become word
 * fields, the submit shows once all are filled and hands the typed words, and two thirds of the
 * blanks right count as a right answer, each blank uploaded with its own mark.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpellingTest {

    /**
     * checked defaults to false, so plain words need only their text.
     */
    private fun stem(text: String, checked: Boolean = false) = Spelling.Stem.Builder().text(text).checked(checked).build()

    /**
     * Returns the SpellingData after asserting the factory chose the SPELLING type for this
     * activity.
     */
    private fun spelling(): SpellingData {
        val activity = Activity.Builder()
            .id(11L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.SPELLING)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.SPELLING)
                .spelling(Spelling.Builder().stems(listOf(stem("I"), stem("am", true), stem("a"), stem(""), stem("boy", true))).build())
                .build()).build())
            .build()
        val data = ActivityDataFactory.toActivityData(activity, emptyMap())
        assertEquals(ActivityData.ActivityDataType.SPELLING, data.activityDataType)
        return data.lesson as SpellingData
    }

    @Test
    fun theTypedWordsAreSubmittedJudgedAndUploaded() {
        // Five stems come out as four: the empty one keeps no entry of its own and shows only as
        // the wrap flag on "boy".
        val data = spelling()
        // The word after the blank stem starts a new line.
        assertEquals(listOf(false, false, false, true), data.sentence.stems.map { it.wrap })
        // The activity is run through its lifecycle so the views below attach to a live window.
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val root = LinearLayout(activity)
        val fill = DictSentenceLayout(activity).also { root.addView(it) }
        // Submit starts GONE, so the later VISIBLE check proves the entity changed it.
        val submit = BottomSubmitView(activity).also { it.visibility = View.GONE; root.addView(it) }
        activity.setContentView(root)
        // setData hands the entity the parsed sentence; the fields appear only once the looper is
        // idled below.
        val entity = VacanciesEntity(fill, submit).also { it.setData(data.sentence) }
        var answer: SentenceFillAnswer? = null
        // Keeps the answer delivered on submit.
        entity.subscribe { answer = it }
        // Subscribed with no handler, only to start the loading observable.
        entity.observeLoading().subscribe()
        // Runs the queued main-thread work so the word fields exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle()

        // Only WordEditText children are blanks; the plain words are other views, so two fields
        // for the two checked stems.
        val fields = (0 until fill.childCount).map { fill.getChildAt(it) }.filterIsInstance<WordEditText>()
        assertEquals(2, fields.size)
        fields[0].setText("am")
        // With one of two fields filled, submit stays hidden.
        assertEquals(View.GONE, submit.visibility)
        // A capital and a full stop, which the agent still accepts below.
        fields[1].setText("Boy.")
        assertEquals(View.VISIBLE, submit.visibility)
        submit.performClick()
        // Only CheckedStem entries carry typed input; the other stems are filtered out.
        val checked = answer!!.stems.filterIsInstance<SentenceFillAnswer.Stem.CheckedStem>()
        // Input is handed on exactly as typed, case and full stop included.
        assertEquals(listOf("am", "Boy."), checked.map { it.input })

        val agent = SpellingOutputAgent(object : AgentHolder {}, ActivityConfig())
        // Case and a last full stop don't count.
        assertTrue(agent.evaluate(VacanciesAnswer(answer!!)) is AnswerResult.Correct<*>)
        // getCurrentAnswer reads the fields again, so the new answer has "am" right and "girl"
        // wrong: one of two blanks is 50%, under two thirds, hence Incorrect.
        fields[1].setText("girl")
        val wrong = VacanciesAnswer(entity.getCurrentAnswer())
        assertTrue(agent.evaluate(wrong) is AnswerResult.Incorrect<*>)
        // One upload entry per checked blank, in sentence order, with the typed text and its mark.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(wrong, false))).single() as AnswerModel
        assertEquals(listOf("am" to true, "girl" to false), uploaded.spelling.answers.map { it.text to it.correct })

        // The feedback writes the answer back as words (the typed ones marked), without fields.
        entity.observeExit(wrong.sentenceFillAnswer)
        // Four views, one per kept stem, with "girl" in place of the blank.
        assertEquals(listOf("I", "am", "a", "girl"), (0 until fill.childCount).map { (fill.getChildAt(it) as android.widget.TextView).text.toString() })
        assertEquals(0, (0 until fill.childCount).count { fill.getChildAt(it) is WordEditText })
    }
}
