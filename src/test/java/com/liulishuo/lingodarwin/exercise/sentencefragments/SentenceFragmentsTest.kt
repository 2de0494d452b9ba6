package com.liulishuo.lingodarwin.exercise.sentencefragments

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.SentenceFragments
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.sentencefragments.entity.SentenceFragmentsPresenter
import com.liulishuo.lingodarwin.exercise.sentencefragments.widget.SentenceFragmentsLayout
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.ui.widget.BottomSubmitView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * Sentence fragments as the session reads them (ActivityDataFactory) and as the fragment's
 * presenter plays them on its layout: the tapped chips are submitted in the order tapped, right
 * only in the authored order; a wrong answer's rollback puts every chip back; the answer is
 * judged and uploaded by the fragment's output agent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SentenceFragmentsTest {

    private val texts = listOf("I like", "green", "apples.")

    /**
     * The app's shared spring system is made on first use with the looper of that moment; one left
     * by another test no longer gets frames, and one left by this test stops the next test's
     * springs. Each run starts and ends without it.
     */
    private fun dropSharedSprings() {
        AnimHelper::class.java.getDeclaredField("springSystem").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun setUp() = dropSharedSprings()

    @After
    fun tearDown() = dropSharedSprings()

    private fun sentenceData(): SentenceFragmentsData {
        val activity = Activity.Builder()
            .id(21L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.SENTENCE_FRAGMENTS)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.SENTENCE_FRAGMENTS)
                .sentence_fragments(SentenceFragments.Builder().answer("I like green apples.")
                    .fragments(texts.mapIndexed { i, t -> SentenceFragments.Fragment.Builder().text(t).index(i).build() })
                    .build())
                .build()).build())
            .build()
        val data = ActivityDataFactory.toActivityData(activity, emptyMap())
        assertEquals(ActivityData.ActivityDataType.SENTENCE_FRAGMENTS, data.activityDataType)
        return data.lesson as SentenceFragmentsData
    }

    @Test
    fun theChipsAreSubmittedInTheOrderTappedAndJudgedByTheAuthoredOrder() {
        val data = sentenceData()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val context = ContextThemeWrapper(host, androidx.appcompat.R.style.Theme_AppCompat_Light)
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_sentence, null)
        host.setContentView(root)
        val layout = root.findViewById<SentenceFragmentsLayout>(R.id.sentence_fragments_layout)
        val submit = root.findViewById<BottomSubmitView>(R.id.submit_text)
        val presenter = SentenceFragmentsPresenter(data, layout, submit)
        val answers = mutableListOf<Answer>()
        presenter.subscribe2 { answers.add(it) }
        presenter.observePause().subscribe()
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS) }
        idle()
        val chips = layout.findViewById<ViewGroup>(R.id.unselected_layout)
        fun chip(text: String) = (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.single { it.text == text }
        assertEquals(texts.toSet(), (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() }.toSet())

        chip("apples.").performClick()
        chip("I like").performClick()
        // A chosen chip can't be chosen again.
        assertFalse(chip("apples.").isEnabled)
        chip("green").performClick()
        idle()
        submit.performClick()
        val wrong = answers.single() as Answer.SentenceFragmentsAnswer
        assertEquals(listOf("apples.", "I like", "green"), wrong.sentenceList)
        assertFalse(wrong.correct)

        // The rollback makes every chip choosable again.
        presenter.observeReady().subscribe()
        idle()
        assertTrue(texts.all { chip(it).isEnabled })
        texts.forEach { chip(it).performClick() }
        idle()
        // The submit button lets one click through in each 500 ms (of real time).
        Thread.sleep(600)
        submit.performClick()
        val right = answers.last() as Answer.SentenceFragmentsAnswer
        assertEquals(texts, right.sentenceList)
        assertTrue(right.correct)

        val agent = SentenceAnswerAgent2(object : AgentHolder {}, data, ActivityConfig())
        assertTrue(agent.evaluate(wrong) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(right) is AnswerResult.Correct<*>)
        assertTrue(agent.evaluate(Answer.Empty()) is AnswerResult.Incorrect<*>)
        val uploaded = agent.createTargets(listOf(OutputHelperModel(wrong, false))).single() as AnswerModel
        assertEquals(listOf("apples.", "I like", "green"), uploaded.sentenceFragments.answers)
        assertEquals(false, uploaded.sentenceFragments.correct)
    }
}
