/*
 * Maps a click-and-drag activity through ActivityDataMapper2 into FillData, then plays it in a
 * FillAnswerAreaView attached to an activity window. After each tap the main looper is stepped so
 * that scrolls and moves finish. Words move between the option layout and the subject layout's
 * blanks, and the view type tells their state: in these tests 1 is an empty blank and 2 is an
 * option that is free to pick. Submitting goes either through the view's result handler or through
 * FillAnswerPresenter. The last test also has FillAgent judge the answer and the presenter's
 * feedback and rollback empty the area again.
 */
package com.liulishuo.lingodarwin.exercise.fill

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.ClickAndDrag
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataMapper2
import com.liulishuo.lingodarwin.exercise.fill.entity.FillAnswerPresenter
import com.liulishuo.lingodarwin.exercise.fill.widget.FillAnswerAreaView
import com.liulishuo.lingodarwin.exercise.fill.widget.FillOptionLayout
import com.liulishuo.lingodarwin.exercise.fill.widget.FillSubjectLayout
import com.liulishuo.lingodarwin.exercise.fill.widget.FillWordView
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
 * A fill (click and drag) question as the session reads it (ActivityDataMapper2) and as its answer
 * area plays it: options go into the blanks in turn, a filled blank gives its word back, and the
 * submit hands each blank's word, marked against the word the blank expects.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FillTest {

    /**
     * blank sets checked, which marks the stem as a blank the learner fills.
     */
    private fun stem(text: String, blank: Boolean = false) = ClickAndDrag.Stem.Builder().text(text).checked(blank).build()

    /**
     * The stems are "I", "am" (blank), "a", an empty stem and "boy" (blank); the answer list gives
     * the expected words in blank order.
     */
    private fun activity() = Activity.Builder()
        .id(9L)
        .category(ActivityCategory.Enum.COMPREHENSION)
        .type(ActivityType.Enum.CLICK_AND_DRAG)
        .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
            .type(ActivityType.Enum.CLICK_AND_DRAG)
            .click_and_drag(ClickAndDrag.Builder()
                .stem(listOf(stem("I"), stem("am", true), stem("a"), stem(""), stem("boy", true)))
                .answer(listOf("am", "boy"))
                .build())
            .build()).build())
        .build()

    /**
     * The data is set before the view is attached, and one second of looper time lets its first
     * layout and animations finish.
     */
    private fun areaView(data: FillData): FillAnswerAreaView {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val view = FillAnswerAreaView(context, Robolectric.buildAttributeSet().build()).apply { setData(data.info) }
        // Shown in a window, as the fill screen shows it: its animations run only on an attached view.
        Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(view)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        return view
    }

    /**
     * The !! makes the test fail if no option shows the text.
     */
    private fun FillAnswerAreaView.option(text: String) =
        findViewById<FillOptionLayout>(R.id.option_layout).findWordByText(text)!!

    /**
     * Keeps the subject children whose type is not 0; for this lesson that leaves the two blanks,
     * in sentence order.
     */
    private fun FillAnswerAreaView.blanks() =
        findViewById<FillSubjectLayout>(R.id.subject_layout).let { layout ->
            (0 until layout.childCount).map { layout.getChildAt(it) as FillWordView }.filter { it.type != 0 }
        }

    /** Taps a word and lets the scroll to its blank or option end. */
    private fun FillWordView.tap() {
        performClick()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }

    /**
     * The handler is installed before submitAnswer, and five seconds of looper time let the result
     * arrive. The !! fails the test if the handler never ran.
     */
    private fun FillAnswerAreaView.submitted(): Pair<List<AnswerDetail>, Boolean> {
        var result: Pair<List<AnswerDetail>, Boolean>? = null
        setResultHandler { details, allRight -> result = details to allRight }
        submitAnswer()
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        return result!!
    }

    @Test
    fun theOptionsFillTheBlanksInTurn() {
        // map returns null when it cannot map the activity, hence the !!.
        val data = ActivityDataMapper2.instance.map(activity())!!
        assertEquals(ActivityData.ActivityDataType.CLICK_AND_DRAG, data.activityDataType)
        val fill = data.lesson as FillData
        // The empty stem yields no word, so four words remain.
        assertEquals(listOf("I", "am", "a", "boy"), fill.info.words.map { it.text })
        // The blank stem puts the word after it on a new line.
        assertEquals(listOf(false, false, false, true), fill.info.words.map { it.wrapLine })

        val view = areaView(fill)
        view.option("am").tap()
        view.option("boy").tap()
        // Each tapped option goes into the first empty blank: "am" into the first blank, then
        // "boy" into the second.
        assertEquals(listOf("am", "boy"), view.blanks().map { it.text.toString() })
        val (details, allRight) = view.submitted()
        assertEquals(listOf("am", "boy"), details.map { it.text })
        assertTrue(allRight)
    }

    @Test
    fun aFilledBlankGivesItsWordBackAndWrongWordsAreMarked() {
        val view = areaView(ActivityDataMapper2.instance.map(activity())!!.lesson as FillData)
        // "boy" fills the first blank; tapping that blank sends it back.
        view.option("boy").tap()
        view.blanks()[0].tap()
        // The word is back among the options and the blank is empty again.
        assertEquals(2, view.option("boy").type)
        assertEquals(1, view.blanks()[0].type)

        view.option("boy").tap()
        view.option("am").tap()
        val (details, allRight) = view.submitted()
        assertEquals(listOf("boy", "am"), details.map { it.text })
        // Worked case: "boy" in the blank that expects "am" and "am" in the one that expects "boy"
        // are both wrong, so allRight is false.
        assertEquals(listOf(false, false), details.map { it.correct })
        assertFalse(allRight)
    }

    @Test
    fun aWordGivenBackTakesBackOnlyAShownSubmit() {
        val view = areaView(ActivityDataMapper2.instance.map(activity())!!.lesson as FillData)
        // The presenter's pause stream must complete before the taps are made.
        assertTrue(FillAnswerPresenter(view).observePause().completes())
        val subject = view.findViewById<FillSubjectLayout>(R.id.subject_layout)
        val submit = view.findViewById<android.view.View>(R.id.submit_btn)
        val padding = subject.paddingBottom
        // With a blank still empty no submit was shown, so none is taken back.
        view.option("boy").tap()
        view.blanks()[0].tap()
        // The bottom padding is unchanged, because the area never filled.
        assertEquals(padding, subject.paddingBottom)

        view.option("am").tap()
        view.option("boy").tap()
        // Submit is enabled once both blanks hold a word.
        assertTrue(submit.isEnabled)
        view.blanks()[1].tap()
        // Taking a word out of a full area disables submit again, and the padding is back at its
        // starting value.
        assertFalse(submit.isEnabled)
        assertEquals(padding, subject.paddingBottom)
    }

    /**
     * Subscribes with an error handler that rethrows, steps the main looper for five seconds, and
     * reports whether onCompleted ran.
     */
    private fun rx.Observable<Boolean>.completes(): Boolean {
        var done = false
        subscribe({}, { throw it }, { done = true })
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        return done
    }

    @Test
    fun theScreenShowsJudgesMarksAndRollsBackTheArea() {
        val fill = ActivityDataMapper2.instance.map(activity())!!.lesson as FillData
        val view = areaView(fill)
        val presenter = FillAnswerPresenter(view)
        assertTrue(presenter.observePause().completes())
        var answer: Answer.StringListAnswer? = null
        // The presenter hands over the submitted words as a StringListAnswer.
        presenter.subscribe2 { answer = it }
        view.option("boy").tap()
        view.option("am").tap()
        view.findViewById<android.view.View>(R.id.submit_view).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        // The words come in blank order, not in the order of the option list.
        assertEquals(listOf("boy", "am"), answer!!.stringList)

        // The answer is judged word by word against the blanks' words, in order.
        val agent = FillAgent(object : AgentHolder {}, fill, ActivityConfig())
        val wrong = agent.evaluate(answer!!)
        assertTrue(wrong is AnswerResult.Incorrect)
        // The Incorrect value lists the indices of the wrong blanks: both 0 and 1 are wrong for
        // "boy" and "am".
        assertEquals(listOf(0, 1), wrong.value)
        assertTrue(agent.evaluate(Answer.StringListAnswer(listOf("am", "boy"))) is AnswerResult.Correct)
        // Too few words is wrong even when each of them is right.
        assertTrue(agent.evaluate(Answer.StringListAnswer(listOf("am"))) is AnswerResult.Incorrect)

        // The feedback marks each blank; the rollback empties them and gives every option back.
        assertTrue(presenter.observeExit(listOf(0, 1)).completes())
        assertTrue(presenter.observeReady().completes())
        // After the rollback both blanks are empty (type 1) and both words are free options again
        // (type 2).
        assertEquals(listOf(1, 1), view.blanks().map { it.type })
        assertEquals(listOf(2, 2), listOf(view.option("am").type, view.option("boy").type))
    }
}
