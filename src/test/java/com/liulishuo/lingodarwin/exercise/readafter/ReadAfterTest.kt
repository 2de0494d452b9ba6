/*
 * Covers the read-after activity in two tests. The first maps a comprehension activity through
 * ActivityDataFactory.toActivityData, shows the page in a host activity, and checks that the
 * sentence appears. The second calls ReadAfterAgent.evaluate on scorer reports and on an error. It
 * then runs ReadAfterFeedbackAgent on a SentenceResultView built from the page's layout and checks
 * the shown score. Last, it checks that createTargets keeps only the report when making upload
 * models. Unlike the presentation tests, teardown clears ImplHolder with release() instead of
 * restoring a saved value, and the asset store is initialised before each test.
 */
package com.liulishuo.lingodarwin.exercise.readafter

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.course.assets.ScorerAsset
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ReadAfter
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.exercise.ra.entity.SentenceResultView
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.time.Duration

/**
 * Read after as the session reads it and as its screen answers: the sentence and its scorer come
 * from the activity's assets, a report of 70 or more is right, the feedback shows the report's
 * score on the sentence, and only reports are uploaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadAfterTest {

    /**
     * The page finds its agent center and sound effects through this activity as its
     * ExerciseContext. Each is lazy, one per host.
     */
    class Host : FragmentActivity(), ExerciseContext {
        private val center by lazy { AgentCenter() }
        private val sounds by lazy { SoundEffectManager() }
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so it holds when the read-after layout
            // inflates.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        override fun getSoundEffectManager() = sounds
    }

    /**
     * The app context in place before the test, read when the test instance is built and restored
     * in tearDown.
     */
    private val appBefore = AppContext.getApp()

    @Before
    fun setUp() {
        // Both tests use the asset store, one through the page and one through readAfter, so it is
        // set up before each.
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // As the exercise screen does when it goes.
        ImplHolder.release()
        // The app context goes back to what it was before this test.
        AppContext.setApp(appBefore)
    }

    /** The page in its host: it builds its recorder on the layout's recording area and shows the sentence. */
    @Test
    fun thePageShowsTheSentenceToReadAfter() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // as the session's flow does: the activity's id on the page before it is shown
        val page = ReadAfterFragment.create(readAfter(), ActivityConfig()).apply { activityId = "ra1" }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // This idles a fixed 20 steps of 100 ms, giving 2 s of simulated time. Unlike idleUntil
        // elsewhere, it has no early stop.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // result_text shows the display text, "Good morning!", rather than the spoken text.
        assertEquals("Good morning!", host.findViewById<TextView>(R.id.result_text).text.toString())
    }

    /**
     * The activity has id 13, type READ_AFTER, audio "a" and picture "p". The map gives the audio
     * and picture assets, and the scorer for "a" is registered into the same map. The mapping must
     * yield READ_AFTER before the lesson is returned.
     */
    private fun readAfter(): ReadAfterData {
        val activity = Activity.Builder().id(13L).category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.READ_AFTER)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.READ_AFTER)
                .read_after(ReadAfter.Builder().audio_id("a").picture_id("p").text("Good morning!").spoken_text("good morning").build())
                .build()).build())
            .build()
        val assets = HashMap<String, Asset>().apply {
            put("a", AudioAsset(URL("http://localhost/a.mp3"), null, "Good morning!", "good morning", 1500))
            put("p", Asset(URL("http://localhost/p.png"), null))
            ScorerRegistry.putScorer("a", ScorerAsset(URL("http://localhost/a.bin"), null, "Good morning!", "good morning"), this)
        }
        val data = ActivityDataFactory.toActivityData(activity, assets)
        assertEquals(ActivityData.ActivityDataType.READ_AFTER, data.activityDataType)
        return data.lesson as ReadAfterData
    }

    /**
     * This wraps a scorer report with only its overall score set, plus a recording path "/r.wav"
     * and an empty audio storage.
     */
    private fun report(overall: Float) = PlaybackResult.Report(EngzoScorerReport(overall = overall), "/r.wav", AudioStorage.empty())

    @Test
    fun theRecordingIsJudgedScoredOnTheSentenceAndUploaded() {
        val data = readAfter()
        // The scorable sentence carries the spoken form "good morning".
        assertEquals("good morning", data.scorableSentence.spokenText)
        // The holder is an anonymous AgentHolder with no overrides, which is enough for evaluate
        // and createTargets here.
        val agent = ReadAfterAgent(data, object : AgentHolder {}, ActivityConfig())
        // An overall score of 85 is judged correct and 69.9 incorrect. A scorer error is incorrect
        // no matter what.
        val right = agent.evaluate(report(85f))
        assertTrue(right is AnswerResult.Correct<*>)
        assertTrue(agent.evaluate(report(69.9f)) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(PlaybackResult.Error(IllegalStateException("no scorer"))) is AnswerResult.Incorrect<*>)

        // The feedback check uses a plain AppCompatActivity with the fragment's layout inflated as
        // its content, not the fragment itself.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_read_after, null)
        activity.setContentView(root)
        // The result view is wired to the layout's sentence root, result text, picture and score
        // views, with its own SoundEffectManager.
        val result = SentenceResultView(data.picturePath, data.scorableSentence.text, activity, root.findViewById(R.id.sentence_root),
            root.findViewById(R.id.result_text), root.findViewById(R.id.picture), root.findViewById(R.id.score), SoundEffectManager())
        // The exercise screen's agent center, which the agents run on.
        AgentCenter()
        @Suppress("UNCHECKED_CAST")
        val feedback = ReadAfterFeedbackAgent(result, ActivityConfig(), data.scorableSentence, null)
            .also { it.result = right as AnswerResult<ScoreEntityResultData.OldScorerResultData> }
        // The feedback's score is read from the result, so it is the report's 85.
        assertEquals(85f, feedback.score)
        // The score view is updated only after the main looper runs, so one second of simulated
        // time is idled before the check. The float 85 is shown as "85".
        feedback.onOutputFinished()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("85", root.findViewById<TextView>(R.id.score).text.toString())

        // Given an error and a report, exactly one upload model comes out. It is the report, with
        // score 85.
        val uploaded = agent.createTargets(listOf(
            OutputHelperModel(PlaybackResult.Error(IllegalStateException("no scorer")), false),
            OutputHelperModel(report(85f), false)
        ))
        assertEquals(85f, (uploaded.single() as AnswerModel).readAfter.score)
    }
}
