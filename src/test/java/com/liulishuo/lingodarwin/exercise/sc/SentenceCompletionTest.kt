/*
 * Covers sentence completion from both ends. One test builds the activity proto, converts it with
 * ActivityDataFactory, mounts the fragment in a minimal host and polls the looper until the
 * sentence shows. The other feeds hand-made scorer reports to the chain agent, checks the
 * verdicts, and checks the upload built from the passing one. The static ImplHolder.impl and
 * AppContext's app are saved when the test instance is built and restored after each test, so
 * installing the Robolectric app does not leak into other tests.
 */
package com.liulishuo.lingodarwin.exercise.sc

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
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
import com.liulishuo.lingodarwin.exercise.base.data.proto.SentenceCompletion
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Sentence completion as the session reads it: the page shows the sentence with its blank and the
 * hint, and the chain's agent judges the scorer's report by the blank's words.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SentenceCompletionTest {

    /**
     * A bare activity that satisfies ExerciseContext with one AgentCenter and one
     * SoundEffectManager, each made on first request.
     */
    class Host : FragmentActivity(), ExerciseContext {
        private val center by lazy { AgentCenter() }
        private val sounds by lazy { SoundEffectManager() }
        override fun onCreate(savedInstanceState: Bundle?) {
            // Setting the AppCompat theme before super.onCreate lets AppCompat views inflated
            // later resolve their attributes.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        override fun getSoundEffectManager() = sounds
    }

    /**
     * get(null) reads the static impl before any test body runs.
     */
    private val implField = ImplHolder::class.java.getDeclaredField("impl").apply { isAccessible = true }
    private val implBefore = implField.get(null)
    private val appBefore = AppContext.getApp()

    @After
    fun tearDown() {
        implField.set(null, implBefore)
        AppContext.setApp(appBefore)
    }

    /**
     * The type is set both on the Activity and on its CompActivity. The text carries the blank,
     * ref_text is the full sentence, and the hint is the missing word.
     */
    private fun lesson(): SentenceCompletionLessonData {
        val activity = Activity.Builder().id(17L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.SENTENCE_COMPLETION)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.SENTENCE_COMPLETION)
                .sentence_completion(SentenceCompletion.Builder().text("I ___ an apple.")
                    .ref_text("I eat an apple.").hint("eat").build())
                .build()).build())
            .build()
        val data = ActivityDataFactory.toActivityData(activity, emptyMap())
        // Checking the type first makes a mismatch fail here with a clear message instead of a
        // ClassCastException on the cast below.
        assertEquals(ActivityData.ActivityDataType.SENTENCE_COMPLETION, data.activityDataType)
        return data.lesson as SentenceCompletionLessonData
    }

    @Test
    fun thePageShowsTheSentenceAndTheHint() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = SentenceCompletionFragment.newInstance(lesson(), ActivityConfig()).apply { activityId = "sc1" }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val sentence = host.findViewById<View>(R.id.sentence_root)
        // Polls for at most ten seconds of wall-clock time, each pass advancing the looper 100 ms
        // of simulated time. The loop stops as soon as the sentence is visible; if it never shows,
        // the assertion below reports the state the view was left in.
        val deadline = System.currentTimeMillis() + 10_000
        while (sentence.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        assertEquals(View.VISIBLE, sentence.visibility)
        // The sentence is shown as authored, blank included, and the hint view holds the hint
        // text.
        assertEquals("I ___ an apple.", host.findViewById<TextView>(R.id.result_text).text.toString())
        assertEquals("eat", host.findViewById<TextView>(R.id.hint).text.toString())
    }

    // The scorer's report as the fragment parses it: the blank's words are type 2.
    private fun report(vararg blank: Int) = RecordResult2.ReportResult(null, Gson().fromJson(
        """{"subScore":[{"overall":80,"wordScore":[{"score":90,"type":1,"word":"I"},""" +
            blank.joinToString(",") { """{"score":$it,"type":2,"word":"eat"}""" } + "]}]}",
        TelisScoreReport::class.java), "/tmp/sc.wav", AudioStorage.empty())

    @Test
    fun theBlanksWordsDecideTheAnswer() {
        // The empty AgentHolder object supplies the agent's holder without any overrides.
        val agent = SentenceCompletionChainAgent(lesson(), object : AgentHolder {}, ActivityConfig())
        // With blank scores 80 and 70, the blank's run averages 75, which clears 70.
        val right = report(80, 70)
        assertTrue(agent.evaluate(right) is AnswerResult.Correct<*>)
        // The blank's run averages 65, under 70, although the overall passes.
        assertTrue(agent.evaluate(report(80, 50)) is AnswerResult.Incorrect<*>)

        // Built from the passing report marked true, the upload records 100, not the report's
        // overall 80 or the blank's mean 75.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(right, true))).single() as AnswerModel
        assertEquals(100f, uploaded.sentenceCompletion.score)
    }
}
