/*
 * Builds a speaking QA activity whose audio asset carries question text, then checks two paths:
 * SpeakingQAFragment, added to a Host activity acting as ExerciseContext, shows the question and
 * hint; and SpeakingQAOutputAgent judges JSON-built scorer reports and builds the upload model.
 * The page path relies on process-wide state: AssetManager2 is initialised before each test,
 * AppContext is set for the page test, and after each test ImplHolder is released and the app
 * captured at construction restored, so later tests see the state they started with.
 */
package com.liulishuo.lingodarwin.exercise.sqa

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
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.course.assets.AudioAsset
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
import com.liulishuo.lingodarwin.exercise.base.data.proto.SpeakingQA
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Speaking QA as the session reads it: the page asks its question from the audio's text, and a
 * report passes on its overall, integrity and the scores of its type 2 words.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeakingQATest {

    /**
     * Serves the fragment an AgentCenter and a SoundEffectManager through ExerciseContext, each
     * created lazily on first request.
     */
    class Host : FragmentActivity(), ExerciseContext {
        private val center by lazy { AgentCenter() }
        private val sounds by lazy { SoundEffectManager() }
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so AppCompat views inflated by the fragment
            // have an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        override fun getSoundEffectManager() = sounds
    }

    /**
     * Captured when the test instance is built, before setUp, so tearDown can put the original app
     * back.
     */
    private val appBefore = AppContext.getApp()

    @Before
    fun setUp() {
        // The shared AssetManager2 instance is initialised with the test application before every
        // test.
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // Runs after every test, whether it passed or failed.
        ImplHolder.release()
        AppContext.setApp(appBefore)
    }

    /**
     * The asset map keys "a" and "p" match the audio_id and picture_id set on the activity.
     */
    private fun lesson(): SpeakingQAData {
        val activity = Activity.Builder().id(19L).category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.SPEAKING_QA)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.SPEAKING_QA)
                .speaking_qa(SpeakingQA.Builder().audio_id("a").picture_id("p").hint("I am ...")
                    .ref_text("I am fine.").build())
                .build()).build())
            .build()
        val assets = HashMap<String, Asset>().apply {
            // "How are you?" is the text the page is expected to show in audio_text.
            put("a", AudioAsset(URL("http://localhost/a.mp3"), null, "How are you?", "how are you", 1500))
            put("p", Asset(URL("http://localhost/p.png"), null))
        }
        val data = ActivityDataFactory.toActivityData(activity, assets)
        assertEquals(ActivityData.ActivityDataType.SPEAKING_QA, data.activityDataType)
        return data.lesson as SpeakingQAData
    }

    @Test
    fun thePageAsksTheQuestion() {
        // AppContext is pointed at the Robolectric application for this test; tearDown restores
        // it.
        AppContext.setApp(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = SpeakingQAFragment.createFragment(lesson(), ActivityConfig()).apply { activityId = "sqa1" }
        // commitNow attaches the fragment synchronously, so its views can be found right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val question = host.findViewById<View>(R.id.audio_text_root)
        // The question area appears only after asynchronous steps, so the looper advances in 100
        // ms steps for up to 10 seconds of wall-clock time; the assertion after the loop reports a
        // timeout.
        val deadline = System.currentTimeMillis() + 10_000
        while (question.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(View.VISIBLE, question.visibility)
        assertEquals("How are you?", host.findViewById<TextView>(R.id.audio_text).text.toString())
        assertEquals("I am ...", host.findViewById<TextView>(R.id.text_hint).text.toString())
    }

    /**
     * Every report has overall 80 and a type 1 word "I" scored 90, plus the given integrity and
     * one type 2 word "fine" per keyWord score.
     */
    private fun report(integrity: Int, vararg keyWord: Int) = RecordResult2.ReportResult(null, Gson().fromJson(
        """{"subScore":[{"overall":80,"integrity":$integrity,"wordScore":[{"score":90,"type":1,"word":"I"},""" +
            keyWord.joinToString(",") { """{"score":$it,"type":2,"word":"fine"}""" } + "]}]}",
        TelisScoreReport::class.java), "/tmp/sqa.wav", AudioStorage.empty())

    @Test
    fun theReportDecidesTheAnswer() {
        val agent = SpeakingQAOutputAgent(lesson(), object : AgentHolder {}, ActivityConfig())
        // Integrity 100 and key words 80 and 70, averaging 75.
        val right = report(100, 80, 70)
        assertTrue(agent.evaluate(right) is AnswerResult.Correct<*>)
        // The key words average 65, under 70, although the overall passes.
        assertTrue(agent.evaluate(report(100, 80, 50)) is AnswerResult.Incorrect<*>)
        // Overall 80 and one key word at 90 as in passing cases, so integrity 70 alone makes this
        // Incorrect.
        assertTrue(agent.evaluate(report(70, 90)) is AnswerResult.Incorrect<*>)

        // The empty result yields no upload model, so single() sees only the right take's model.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(RecordResult2.EmptyResult(), false),
            OutputHelperModel(right, true))).single() as AnswerModel
        // The uploaded score is 100, not the report's overall 80.
        assertEquals(100f, uploaded.speakingQa.score)
    }
}
