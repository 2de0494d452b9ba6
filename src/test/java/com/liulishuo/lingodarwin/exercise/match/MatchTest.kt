/*
 * Converts a two-choice yes/no question through the activity factory and checks the MatchData it
 * yields. It then drives a MatchOptionView through its presenter and grades answers with
 * MatchAgent. The expected answer comes from the checked choice, Yes, so data.answer is true. The
 * presenter gets the view and that expected answer; taps reach subscribers only after
 * observeLoading is subscribed, and observeExit applies feedback to the buttons. The view is
 * attached to a started activity and the main looper is idled before the presenter is created.
 */
package com.liulishuo.lingodarwin.exercise.match

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.TextView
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
import com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion5
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.match.presenter.MatchOptionPresenter
import com.liulishuo.lingodarwin.exercise.match.widget.MatchOptionView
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

/**
 * The yes/no match question (multiple choice 5) as the session reads it and as its buttons play
 * it: the checked "Yes" is the expected answer, a tap answers only once answering has started,
 * the answer is judged and uploaded as a bool match, and a wrong tap's feedback fades the other button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MatchTest {

    /**
     * Asserts the factory routed the activity to the match type before casting the lesson.
     */
    private fun match(): MatchData {
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
        val activity = Activity.Builder()
            .id(5L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.MULTI_CHOICE_QUESTION_5)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.MULTI_CHOICE_QUESTION_5)
                .multi_choice_question_5(MultiChoiceQuestion5.Builder()
                    .text("an apple")
                    .audio_id("a1")
                    .choice(mapOf(
                        0 to Choice.Builder().type(Choice.TypeEnum.TEXT).text("Yes").checked(true).build(),
                        1 to Choice.Builder().type(Choice.TypeEnum.TEXT).text("No").checked(false).build()
                    ))
                    .build())
                .build()).build())
            .build()
        // Only the question's audio id a1 is mapped to an asset.
        val data = ActivityDataFactory.toActivityData(activity, mapOf("a1" to Asset(URL("http://127.0.0.1/a1.mp3"), null)))
        assertEquals(ActivityData.ActivityDataType.MATCH, data.activityDataType)
        return data.lesson as MatchData
    }

    @Test
    fun aTapAnswersOnceAnsweringHasStartedAndIsJudgedAgainstTheCheckedYes() {
        val data = match()
        // The question text "an apple", not a choice text, becomes the option content, typed as
        // text.
        assertEquals(Option.OptionType.Text, data.matchOption.optionType)
        assertEquals("an apple", data.matchOption.content)
        assertTrue(data.answer)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val view = MatchOptionView(context)
        // Attaching the view to a started activity and idling the main looper lets its layout
        // settle before the presenter wires the buttons.
        Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        // The presenter gets the expected answer true, which its exit feedback below uses against
        // the given answer.
        val presenter = MatchOptionPresenter(view, data.answer)
        var answer: Boolean? = null
        presenter.subscribe2 { answer = it }

        // Tapping No before loading is observed is dropped, so answer stays null.
        view.findViewById<TextView>(R.id.tv_no).performClick()
        assertNull(answer)
        presenter.observeLoading().subscribe()
        // After loading is observed, No delivers false.
        view.findViewById<TextView>(R.id.tv_no).performClick()
        assertEquals(false, answer)

        val agent = MatchAgent(data, object : AgentHolder {}, ActivityConfig(), false)
        // false against the expected true is incorrect and true is correct; an empty answer is
        // incorrect and its result value is MatchResult.Negative.
        assertTrue(agent.evaluate(Answer.MatchAnswer(false)) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(Answer.MatchAnswer(true)) is AnswerResult.Correct<*>)
        assertTrue((agent.evaluate(Answer.Empty(true)) as AnswerResult.Incorrect<*>).value is MatchResult.Negative)
        // The upload stores the bool answer false and the helper model's correct flag false.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(Answer.MatchAnswer(false), false))).single() as AnswerModel
        assertEquals(false, uploaded.boolMatching.answer)
        assertEquals(false, uploaded.boolMatching.correct)

        // Exit with the wrong answer false fades the Yes button to an alpha of about 0.2, checked
        // within 0.01.
        presenter.observeExit(false).subscribe()
        assertEquals(0.2f, view.findViewById<TextView>(R.id.tv_yes).alpha, 0.01f)
    }
}
