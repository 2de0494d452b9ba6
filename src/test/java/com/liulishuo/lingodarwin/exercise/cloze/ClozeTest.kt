package com.liulishuo.lingodarwin.exercise.cloze

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.Cloze
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataMapper2
import com.liulishuo.lingodarwin.exercise.cloze.presenter.ClozePresenter
import com.liulishuo.lingodarwin.exercise.cloze.widget.ClozeAndChoiceAreaView
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * A cloze passage as the session reads it (ActivityDataMapper2) and as its area plays it: the
 * current blank's options are shown, a chosen option fills the blank and moves on to the next,
 * and once all are filled the submit hands the words in blank order; the judge lets a quarter of
 * the blanks (rounded down) be wrong.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClozeTest {

    private fun stem(text: String, vararg options: String) =
        Cloze.Stem.Builder().text(text).checked(options.isNotEmpty()).answers(options.toList()).build()

    private fun activity(stems: List<Cloze.Stem> = listOf(stem("I"), stem("am", "am", "is"), stem("a"), stem("boy", "boy", "girl"))) = Activity.Builder()
        .id(11L)
        .category(ActivityCategory.Enum.COMPREHENSION)
        .type(ActivityType.Enum.CLOZE)
        .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
            .type(ActivityType.Enum.CLOZE)
            .cloze(Cloze.Builder().paragraphs(listOf(Cloze.Paragraph.Builder()
                .stems(stems)
                .build())).build())
            .build()).build())
        .build()

    /**
     * The app's shared spring system is made on first use with the looper of that moment; a test
     * run earlier in the same sandbox leaves one whose frames no longer come. Each run here starts
     * and ends without it.
     */
    private fun dropSharedSprings() {
        AnimHelper::class.java.getDeclaredField("springSystem").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun setUp() = dropSharedSprings()

    @After
    fun tearDown() = dropSharedSprings()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)

    private fun ClozeAndChoiceAreaView.options() =
        listOf(R.id.cloze_option_00, R.id.cloze_option_01).map { findViewById<TextView>(it) }

    private fun ClozeAndChoiceAreaView.choose(text: String) {
        options().first { it.text == text }.performClick()
        idle()
    }

    @Test
    fun theBlanksAreFilledInTurnAndSubmittedInOrder() {
        val data = ActivityDataMapper2.instance.map(activity())!!
        assertEquals(ActivityData.ActivityDataType.CLOZE, data.activityDataType)
        val cloze = data.lesson as ClozeData
        assertEquals(listOf("am", "boy"), cloze.answer)

        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val view = ClozeAndChoiceAreaView(context)
        Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(view)
        val presenter = ClozePresenter(view)
        presenter.setData(cloze.clozeWords)
        var answer: Answer.StringListAnswer? = null
        presenter.subscribe { answer = it }
        idle()

        // The first blank's own options are offered, then the second's.
        assertEquals(setOf("am", "is"), view.options().map { it.text.toString() }.toSet())
        view.choose("is")
        assertEquals(setOf("boy", "girl"), view.options().map { it.text.toString() }.toSet())
        view.choose("boy")
        view.findViewById<android.view.View>(R.id.cloze_submit).performClick()
        idle()
        assertEquals(listOf("is", "boy"), answer!!.stringList)

        // A quarter of two blanks, rounded down, is none: one wrong blank of two is wrong, as are
        // two; both right is right.
        val agent = ClozeOutputAgent(cloze, object : AgentHolder {}, ActivityConfig())
        val judged = agent.evaluate(answer!!)
        assertTrue(judged is AnswerResult.Incorrect)
        assertEquals(listOf(0), judged.value)
        assertTrue(agent.evaluate(Answer.StringListAnswer(listOf("am", "boy"))) is AnswerResult.Correct)
        val wrong = agent.evaluate(Answer.StringListAnswer(listOf("is", "girl")))
        assertTrue(wrong is AnswerResult.Incorrect)
        assertEquals(listOf(0, 1), wrong.value)
    }

    @Test
    fun theRocketsWrongAnswerMayUseAWordThatIsRightForAnotherBlank() {
        val cloze = ActivityDataMapper2.instance.map(activity(listOf(
            stem("It"), stem("is", "is", "was"), stem("here and it"), stem("was", "was", "is"), stem("there"))))!!.lesson as ClozeData
        val implField = ImplHolder::class.java.getDeclaredField("impl").apply { isAccessible = true }
        val implBefore = implField.get(null)
        try {
            // The host's agent center installs the task runner the agents post to.
            AgentCenter()
            val rocket = ClozeRocketAgent(cloze, Robolectric.buildActivity(android.app.Activity::class.java).setup().get())

            assertEquals(listOf("is", "was"), (rocket.getDefaultAnswer() as Answer.StringListAnswer).stringList)
            // Each blank's own other option, though it is the other blank's answer.
            assertEquals(listOf("was", "is"), (rocket.getAlternateAnswer() as Answer.StringListAnswer).stringList)
        } finally {
            implField.set(null, implBefore)
        }
    }
}
