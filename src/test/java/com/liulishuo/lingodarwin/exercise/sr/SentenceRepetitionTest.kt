package com.liulishuo.lingodarwin.exercise.sr

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.cdn_ha.CdnHaManager
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.dispatch.CommonProgressAgent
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
import com.liulishuo.lingodarwin.exercise.base.data.proto.SentenceRepetition
import com.liulishuo.lingodarwin.exercise.base.ui.ExerciseViewFactory
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Sentence repetition as the session builds it through ExerciseViewFactory: the page shows the
 * picture, the chain reads the question and opens the recorder, a take goes through the recorder
 * stand-in and the app's scoring service, and the feedback reveals the sentence with its score.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SentenceRepetitionTest {

    // A BaseActivity, as the session's exercise host is: the recorder asks it for the permission.
    class Host : BaseActivity(), ExerciseContext {
        // The host's progress agent answers the chain's coin and life steps, as the session's does.
        private val center by lazy { AgentCenter().apply { addAgent(CommonProgressAgent()) } }
        private val sounds by lazy { SoundEffectManager() }
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        override fun getSoundEffectManager() = sounds
    }

    private val appBefore = AppContext.getApp()
    private val cdn = CdnHaManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
    private val cdnBefore = cdn.get(null)

    @Before
    fun setUp() {
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        ImplHolder.release()
        AppContext.setApp(appBefore)
        cdn.set(null, cdnBefore)
    }

    private fun activityData(): ActivityData {
        val activity = Activity.Builder().id(23L).category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.SENTENCE_REPETITION)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.SENTENCE_REPETITION)
                .sentence_repetition(SentenceRepetition.Builder().audio_id("a").picture_id("p")
                    .text("I would like a cup of tea.").spoken_text("i would like a cup of tea").build())
                .build()).build())
            .build()
        val assets = HashMap<String, Asset>().apply {
            put("a", Asset(URL("http://localhost/a.mp3"), null))
            put("p", Asset(URL("http://localhost/p.png"), null))
            ScorerRegistry.putScorer("a", Asset(URL("http://localhost/a.scorer"), null), this)
        }
        return ActivityDataFactory.toActivityData(activity, assets)
    }

    private fun idleUntil(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun aTakeTheScorerCannotScoreEndsWithTheSentenceAndScoreZero() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The app's start sets the CDN routes up (the scorer's error path downloads its model
        // again); here there are none.
        CdnHaManager.instance = CdnHaManager({ it(emptyList()) }, { false })
        val data = activityData()
        assertEquals(ActivityData.ActivityDataType.SENTENCE_REPETITION, data.activityDataType)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = ExerciseViewFactory.create(data, ActivityConfig(hasRightOrWrongFeedback = true, coinCount = -1))
            .apply { activityId = "sr1" }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // The show step brings the picture in; the sentence stays hidden until the feedback.
        val picture = host.findViewById<View>(R.id.picture)
        idleUntil { picture.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, picture.visibility)
        val sentence = host.findViewById<View>(R.id.sentence_root)
        assertEquals(View.INVISIBLE, sentence.visibility)

        // Once the question is read, the answer step opens the recorder, and a tap starts a take.
        val record = host.findViewById<View>(R.id.btn_root_layout)
        idleUntil { record.isEnabled }
        record.performClick()

        // The scoring service cannot start here (no scorer model loads: StartScoreException), which
        // ends the take; the app scores the recorded file as an empty report, and the feedback, the
        // question's last, shows the sentence with score 0.
        idleUntil { sentence.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, sentence.visibility)
        assertEquals("I would like a cup of tea.", host.findViewById<TextView>(R.id.result_text).text.toString())
        assertEquals("0", host.findViewById<TextView>(R.id.score).text.toString())
    }

    @Test
    fun aTypeWithAnotherTypesLessonIsRefused() {
        // A sentence repetition lesson tagged as sentence completion.
        val sentenceCompletion = ActivityData(activityData().lesson!!, ActivityData.ActivityDataType.SENTENCE_COMPLETION)
        assertThrows(IllegalStateException::class.java) {
            ExerciseViewFactory.create(sentenceCompletion, ActivityConfig())
        }
    }
}
