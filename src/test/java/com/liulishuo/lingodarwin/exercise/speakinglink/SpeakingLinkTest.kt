/*
 * Builds a speaking link proto with two stems and two accepted answers that use them in opposite
 * orders, converts it with ActivityDataFactory, and judges hand-made scorer reports with
 * SpeakingLinkAgent. Each report lists the spotted stem indices in spoken order. The agent's
 * callback receives an answer's TR on every evaluate, and the test collects these to check which
 * answer was picked. A second test shows the stem layout's feedback on a list in which one text
 * appears twice.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import android.app.Application
import android.widget.FrameLayout
import com.google.gson.Gson
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.SpeakingLink
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Speaking link as the session reads it and as its agent judges the scorer's report: the spotted
 * stems, in the order they were spoken, are matched against each accepted answer from the last,
 * the matched answer's TR is handed on, and the report is uploaded with the mark.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeakingLinkTest {

    private fun speakingLink(): SpeakingLinkData {
        fun answer(tr: String, vararg stems: String) = SpeakingLink.Answer.Builder().tr_text(tr).stems(stems.toList()).build()
        val activity = Activity.Builder()
            .id(14L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.SPEAKING_LINK)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.SPEAKING_LINK)
                .speaking_link(SpeakingLink.Builder().text("I eat").stems(listOf("I eat", "and drink"))
                    .answers(listOf(answer("I eat and drink", "I eat", "and drink"), answer("and drink, I eat", "and drink", "I eat"))).build())
                .build()).build())
            .build()
        val data = ActivityDataFactory.toActivityData(activity, emptyMap())
        // Checking the type first makes a wrong conversion fail here rather than on the cast.
        assertEquals(ActivityData.ActivityDataType.SPEAKING_LINK, data.activityDataType)
        return data.lesson as SpeakingLinkData
    }

    // The scorer's report as the fragment parses it.
    private fun report(vararg spotted: Int) = RecordResult2.ReportResult(null, Gson().fromJson(
        """{"version":"4.0.0","subScore":[${spotted.joinToString(",") { """{"confidence":80,"spottedRuntime":{"spottedIndex":$it}}""" }}]}""",
        TelisScoreReport::class.java), "/tmp/r.wav", AudioStorage.empty())

    @Test
    fun spokenStemsAreMatchedAgainstTheAnswersAndTheirTrHandedOn() {
        val data = speakingLink()
        assertEquals(listOf("I eat", "and drink"), data.originStems)
        val trs = mutableListOf<String>()
        // The callback is the last constructor argument and records the TR of each answer the
        // agent hands on.
        val agent = SpeakingLinkAgent(data, object : AgentHolder {}, ActivityConfig()) { trs.add(it.trText) }

        val right = report(1, 0)
        val result = agent.evaluate(right)
        assertTrue(result is AnswerResult.Correct<*>)
        assertEquals(listOf("and drink", "I eat"), result.value.stems.map { it.text })
        // Only one stem spoken: nothing matches and the first answer's TR is shown.
        assertTrue(agent.evaluate(report(0)) is AnswerResult.Incorrect<*>)
        // The entries follow the order of the evaluate calls: the matched second answer's TR
        // first, then the first answer's TR for the unmatched report.
        assertEquals(listOf("and drink, I eat", "I eat and drink"), trs)

        val uploaded = agent.createTargets(listOf(OutputHelperModel(right, true))).single() as AnswerModel
        assertTrue(uploaded.speakingLink.correct)
        // The upload for the correct report carries a deliteScore taken from that report.
        assertTrue(uploaded.speakingLink.deliteScore != null)
    }

    @Test
    fun aStemTextSpokenTwiceKeepsBothOfItsStemsInTheFeedback() {
        // A real AppCompat activity gives the stem layout a themed context and a window to attach
        // to.
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val stems = SpeakingLinkStemLayout(activity)
        activity.setContentView(FrameLayout(activity).also { it.addView(stems) })
        stems.setData(listOf("I said", "and", "I said"))

        stems.showFeedback(listOf("I said", "and", "I said"), true, {}, {})
        assertEquals(listOf("I said", "and", "I said"), (0 until stems.childCount).map { stems.getChildAt(it).tag })
    }
}
