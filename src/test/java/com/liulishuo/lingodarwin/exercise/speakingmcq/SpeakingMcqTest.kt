/*
 * Builds one speaking multiple-choice activity through ActivityDataFactory, then drives a
 * SpeakingMCQAgent with scorer reports parsed from JSON, checking its verdicts, what it sends to
 * the tracking host and the answer models it builds for upload. speakingMcq() supplies the lesson
 * and report() supplies each RecordResult2.ReportResult. The agent shares one UmsActionHost whose
 * extra values are collected into a list in call order, so the four evaluate calls must stay in
 * their order to match the expected tracking list.
 */
package com.liulishuo.lingodarwin.exercise.speakingmcq

import android.app.Application
import com.google.gson.Gson
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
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
import com.liulishuo.lingodarwin.exercise.base.data.proto.SpeakingMCQ
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Speaking mcq as the session reads it and as its agent judges the scorer's report: saying the
 * right option is right, a wrong or unrecognised option is wrong, the result goes to the tracker
 * (all or part of the words right), and the upload's mark is the scorer's choose type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeakingMcqTest {

    /**
     * Builds two options with only the second checked, and asserts that the factory chose the
     * SPEAKING_MCQ type before the cast; a different lesson class would make the cast throw.
     */
    private fun speakingMcq(): SpeakingMCQData {
        fun option(text: String, checked: Boolean) = SpeakingMCQ.Answer.Builder().text(text).checked(checked).build()
        val activity = Activity.Builder()
            .id(15L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.SPEAKING_MCQ)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.SPEAKING_MCQ)
                .speaking_mcq(SpeakingMCQ.Builder().text("Which one?").ref_text("red apple|green pear")
                    .answer(listOf(option("red apple", false), option("green pear", true))).build())
                .build()).build())
            .build()
        // The activity sets no asset ids, so an empty asset map is passed.
        val data = ActivityDataFactory.toActivityData(activity, emptyMap())
        assertEquals(ActivityData.ActivityDataType.SPEAKING_MCQ, data.activityDataType)
        return data.lesson as SpeakingMCQData
    }

    // The scorer's report as the fragment parses it.
    private fun report(choose: Int, type: Int, vararg words: String) = RecordResult2.ReportResult(null, Gson().fromJson(
        """{"subScore":[{"chooseScore":{"choose":$choose,"type":$type},"wordScore":[${words.joinToString(",") { """{"word":"$it","score":80}""" }}]}]}""",
        TelisScoreReport::class.java), "/tmp/r.wav", AudioStorage.empty())

    @Test
    fun theSpokenOptionIsJudgedTrackedAndUploaded() {
        val data = speakingMcq()
        // Index 1 because red apple is listed first and green pear, the checked one, second.
        assertEquals(1, data.findCheckedIndex())
        val tracked = mutableListOf<Any?>()
        val ums = object : UmsActionHost {
            override fun doUmsAction(action: String, vararg extra: Pair<String, Any?>) {
                // single() throws unless the agent passes exactly one extra pair, which would fail
                // the test.
                tracked.add(extra.single().second)
            }
        }
        // An AgentHolder with no overrides and a default ActivityConfig are enough for evaluate
        // and createTargets here.
        val agent = SpeakingMCQAgent(data, object : AgentHolder {}, ActivityConfig(), ums)

        // Choose 1 points at the checked option; the words "Green" and "pear." differ from the
        // option text in case and a full stop, yet this call is expected to give Correct and
        // all_right.
        val right = report(1, 1, "Green", "pear.")
        assertTrue(agent.evaluate(right) is AnswerResult.Correct<*>)
        // Only one of the option's two words is present, so the verdict stays Correct but is
        // tracked as partial_right.
        assertTrue(agent.evaluate(report(1, 1, "green")) is AnswerResult.Correct<*>)
        // Choose 0 names the unchecked option: Incorrect, tracked as wrong_option.
        assertTrue(agent.evaluate(report(0, 0, "red", "apple")) is AnswerResult.Incorrect<*>)
        // Choose -1 with no words gives Incorrect, tracked as not_found.
        assertTrue(agent.evaluate(report(-1, 0)) is AnswerResult.Incorrect<*>)
        assertEquals(listOf("all_right", "partial_right", "wrong_option", "not_found"), tracked)

        // The boolean paired with each report is expected back as the upload's
        // speakingMcq.correct, one model per input in the same order.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(right, true), OutputHelperModel(report(0, 0), false)))
            .map { (it as AnswerModel).speakingMcq }
        assertEquals(listOf(true, false), uploaded.map { it.correct })
        // The test checks only that deliteScore is filled for the right take, not its content.
        assertFalse(uploaded[0].deliteScore.isEmpty())
    }
}
