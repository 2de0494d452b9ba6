/*
 * Mounts DialoguePracticeFragment in a FragmentActivity host that supplies an agent center and
 * sound effects, and feeds it a three-line lesson in which the learner plays role 2. The test then
 * steps the main looper until the page's RecyclerView holds two items and checks which stems they
 * are. The test sets two global values, ImplHolder's impl and AppContext's app. Both are captured
 * when the test instance is created and put back in tearDown, so later tests see them as they
 * were.
 */
package com.liulishuo.lingodarwin.exercise.dp

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.course.assets.ScorerAsset
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.DialoguePractice
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.exercise.dp.entity.BotStemEntity
import com.liulishuo.lingodarwin.exercise.dp.entity.OrStemItem
import com.liulishuo.lingodarwin.exercise.dp.entity.StemAdapter
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Dialogue practice in the exercise host: the lesson's lines come into the page's list one by one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialoguePracticeTest {

    /**
     * Gives the fragment its ExerciseContext: each host lazily creates one AgentCenter and one
     * SoundEffectManager and returns the same instances on every call.
     */
    class Host : FragmentActivity(), ExerciseContext {
        private val center by lazy { AgentCenter() }
        private val sounds by lazy { SoundEffectManager() }
        override fun onCreate(savedInstanceState: Bundle?) {
            // The AppCompat theme is set before super.onCreate, so that views inflated under this
            // activity use it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        override fun getSoundEffectManager() = sounds
    }

    /**
     * Reflection opens ImplHolder's private field "impl"; get(null) reads it as a static field.
     */
    private val implField = ImplHolder::class.java.getDeclaredField("impl").apply { isAccessible = true }
    /**
     * JUnit builds a new test instance for each test, so this holds the value from just before
     * that test.
     */
    private val implBefore = implField.get(null)
    /**
     * Saved because the test replaces the app with the Robolectric application.
     */
    private val appBefore = AppContext.getApp()

    @After
    fun tearDown() {
        implField.set(null, implBefore)
        AppContext.setApp(appBefore)
    }

    /**
     * One dialogue action: its type, the role that speaks it, and the id of its audio asset.
     */
    private fun line(type: DialoguePractice.ActionType.Enum, speaker: Int, audio: String) = DialoguePractice.Action.Builder().type(type)
        .content(DialoguePractice.ActionContent.Builder().speaker_role(speaker).audio_id(audio).build()).build()

    /**
     * With practice_role_id 2, the line "a2" (speaker 2) is the learner's, and "a1" and "a3"
     * (speaker 1) belong to the bot.
     */
    private fun lesson(): DialoguePracticeData {
        val audio = DialoguePractice.ActionType.Enum.AUDIO
        val activity = Activity.Builder().id(19L).category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.DIALOGUE_PRACTICE)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.DIALOGUE_PRACTICE)
                .dialogue_practice(DialoguePractice.Builder().practice_role_id(2)
                    .actions(listOf(line(audio, 1, "a1"), line(audio, 2, "a2"), line(audio, 1, "a3"))).build())
                .build()).build())
            .build()
        // Each line's audio asset carries its URL and its text. "a2" additionally gets a scorer
        // asset through ScorerRegistry, which is what makes it a scorable learner line.
        val assets = HashMap<String, Asset>().apply {
            put("a1", AudioAsset(URL("http://localhost/a1.mp3"), null, "How are you?", null, 1500))
            put("a2", AudioAsset(URL("http://localhost/a2.mp3"), null, "I am fine.", null, 1200))
            put("a3", AudioAsset(URL("http://localhost/a3.mp3"), null, "Good.", null, 800))
            // The scorer is registered into this same map, under the learner line's id.
            ScorerRegistry.putScorer("a2", ScorerAsset(URL("http://localhost/a2.bin"), null, "I am fine.", "i am fine"), this)
        }
        // The mapping is checked to have chosen dialogue practice before the lesson is cast.
        val data = ActivityDataFactory.toActivityData(activity, assets)
        assertEquals(ActivityData.ActivityDataType.DIALOGUE_PRACTICE, data.activityDataType)
        return data.lesson as DialoguePracticeData
    }

    @Test
    fun theBotsLineThenTheLearnersLineComeIntoTheList() {
        // The global app and the asset manager are set up before the lesson is mapped and before
        // the fragment is created.
        AppContext.setApp(RuntimeEnvironment.getApplication())
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
        val data = lesson()
        // setup() runs the host through create, start and resume, so the fragment can be added to
        // a live activity.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The page's activity id is set before it is attached.
        val page = DialoguePracticeFragment.createFragment(data, ActivityConfig()).apply { activityId = "dp1" }
        // commitNow adds the fragment synchronously, so its RecyclerView can be found on the next
        // line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        // Each pass advances the main looper's clock by 100 ms. The deadline is wall-clock time,
        // so a page that never fills ends the loop after 10 seconds and fails at the size check
        // instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // The bot's line is read (its audio fails to load here, which ends the reading), counts as
        // answered, and the learner's line follows, waiting for the recording.
        val lines = (list.adapter as StemAdapter).data
        // There are exactly two items: the bot's third line "a3" is not added while the learner's
        // line waits.
        assertEquals(2, lines.size)
        // The list holds the very stem object from the lesson, not a copy built from it.
        assertEquals(data.stems[0], (lines[0] as BotStemEntity).botStem)
        assertEquals("I am fine.", (lines[1] as OrStemItem).stem.sentence.text)
    }
}
