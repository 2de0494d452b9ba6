/*
 * Builds a text sequence proto, converts it with ActivityDataFactory, and plays it on a
 * TextSequenceView wired to the views of the inflated fragment_sequence layout. The view emits on
 * observePause once the options are shown and hands the on-screen order to the subscribe2 callback
 * on submit. Because the shuffle can leave the options in any order, the expected verdict is
 * derived from the submitted indices. The output agent is also checked directly with the authored
 * order, its reverse and an empty answer. Its upload model is checked as well.
 */
package com.liulishuo.lingodarwin.exercise.sequence

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.TextSequence
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.sequence.entity.TextSequenceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The text sequence as the session reads it (ActivityDataFactory) and as its screen's view plays
 * it: the options come in shuffled, the order on screen is what is submitted, and the answer is
 * right only when the options stand in the authored order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextSequenceTest {

    /**
     * The authored order, which is the only order the agent accepts.
     */
    private val texts = listOf("I woke up.", "I had breakfast.", "I went to school.")

    private fun sequenceData(): TextSequenceData {
        val activity = Activity.Builder()
            .id(9L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.TEXT_SEQUENCE)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.TEXT_SEQUENCE)
                .text_sequence(TextSequence.Builder().text(texts).build())
                .build()).build())
            .build()
        // The empty map is passed as the factory's second argument; only the activity proto
        // supplies content here.
        val data = ActivityDataFactory.toActivityData(activity, emptyMap())
        assertEquals(ActivityData.ActivityDataType.TEXT_SEQUENCE, data.activityDataType)
        return data.lesson as TextSequenceData
    }

    @Test
    fun theOrderOnScreenIsSubmittedAndJudgedByTheAuthoredOrder() {
        val data = sequenceData()
        // The data keeps each option's authored index, 0, 1, 2, whatever order the screen later
        // shows.
        assertEquals(listOf(0, 1, 2), data.textOptions.map { it.index })

        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The layout is inflated through an AppCompat-themed wrapper so its widgets can resolve
        // their theme attributes on a plain Activity.
        val context = ContextThemeWrapper(host, androidx.appcompat.R.style.Theme_AppCompat_Light)
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_sequence, null)
        host.setContentView(root)
        val view = TextSequenceView(data, root.findViewById(R.id.text_sequence_submit),
            root.findViewById(R.id.text_sequence_dragLinearLayout), root.findViewById(R.id.text_sequence_right_container),
            root.findViewById(R.id.text_sequence_right_image), root.findViewById(R.id.tv_tip),
            SoundEffectManager(), root.findViewById(R.id.container_scrollview))
        var shown = false
        // Records the value observePause emits; the assertion after idling expects true once the
        // options are on screen.
        view.observePause().subscribe { shown = it }
        var answer: List<TextSequenceOption>? = null
        view.subscribe2 { answer = it }
        // Three simulated seconds let the view's delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertTrue(shown)

        // forceSubmit submits the current on-screen order without a click. The callback sets
        // answer before the next line, which the !! relies on.
        view.forceSubmit()
        val submitted = answer!!
        // Only the set of texts is fixed, since the shuffle decides the order.
        assertEquals(texts.toSet(), submitted.map { it.text }.toSet())

        val agent = TextSequenceOutputAgent(object : AgentHolder {}, ActivityConfig())
        // For example, a submission with indices 2, 0, 1 gives false and must be judged Incorrect,
        // while 0, 1, 2 gives true and Correct.
        val inOrder = submitted.map { it.index } == listOf(0, 1, 2)
        assertEquals(inOrder, agent.evaluate(TextSequenceAnswer(submitted)) is AnswerResult.Correct<*>)
        assertTrue(agent.evaluate(TextSequenceAnswer(data.textOptions)) is AnswerResult.Correct<*>)
        assertTrue(agent.evaluate(TextSequenceAnswer(data.textOptions.reversed())) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(Answer.Empty()) is AnswerResult.Incorrect<*>)

        // The upload takes its correct flag from the helper model and its answers from the
        // submitted texts, in the submitted order.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(TextSequenceAnswer(submitted), inOrder))).single() as AnswerModel
        assertEquals(inOrder, uploaded.textSequence.correct)
        assertEquals(submitted.map { it.text }, uploaded.textSequence.answers)
    }
}
