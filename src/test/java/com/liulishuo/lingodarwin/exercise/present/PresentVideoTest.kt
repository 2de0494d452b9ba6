/*
 * Maps a protobuf video presentation through ActivityDataFactory2, shows the resulting page in a
 * host activity, and records every value passed to the page's state listener. The asset's URL
 * points at localhost, and the loop keeps pumping until a false state has been seen and the latest
 * state is true. The SubRip file the page writes to the cache directory is then read back. Its
 * name carries the activity id 9, and its contents are checked for both cues. ImplHolder's static
 * impl and the app context are put back after the test.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.course.assets.ClipSubtitle
import com.liulishuo.lingodarwin.course.assets.VideoAsset
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBVideoElement
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresVideo
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory2
import java.io.File
import java.net.URL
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
 * A video page as the lesson's data brings it: its clip's subtitles go to the player as SubRip,
 * the host hears the page playing (note hidden) and, as the video (not downloaded here) fails to
 * load, standing still (note shown).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresentVideoTest {

    /**
     * The fragment reaches its agent center and sound effects through this activity as its
     * ExerciseContext. Both are made lazily, one of each per host instance.
     */
    class Host : FragmentActivity(), ExerciseContext {
        private val center by lazy { AgentCenter() }
        private val sounds by lazy { SoundEffectManager() }
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is applied before super.onCreate so it is in effect when the page's views
            // inflate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        override fun getSoundEffectManager() = sounds
    }

    /**
     * "impl" is a private static field, opened by reflection and read with a null receiver. It is
     * captured with the app at test-instance construction, before the test method runs.
     */
    private val implField = ImplHolder::class.java.getDeclaredField("impl").apply { isAccessible = true }
    private val implBefore = implField.get(null)
    private val appBefore = AppContext.getApp()

    @After
    fun tearDown() {
        // Restoring both globals keeps whatever the video page set from carrying into later tests.
        implField.set(null, implBefore)
        AppContext.setApp(appBefore)
    }

    @Test
    fun theVideoPlaysWithSubtitlesAndReportsItsState() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // The local asset store is set up on this app before the factory and the page use it.
        AssetManager2.getInstance().init(app)
        // Play control runs from 1000 to 3000. These are the same units as the subtitle times,
        // which the SubRip check shows to be milliseconds (1000 is written as 00:00:01,000).
        val element = PBVideoElement.Builder().video_id("v1")
            .play_control(PBVideoElement.PlayControl.Builder().start_at(1000).end_at(3000).build()).build()
        // The factory picks the video type from category PRESENTATION together with presentation
        // kind VIDEO.
        val activity = Activity.Builder().id(9L).category(ActivityCategory.Enum.PRESENTATION)
            .content(ActivityContent.Builder().darwin_presentation(PresActivity.Builder()
                .kind(PresActivity.Kind.VIDEO)
                .video(PresVideo.Builder().video_element(element).build()).build()).build())
            .build()
        val subtitles = listOf(ClipSubtitle(1000, 2000, "Hello."), ClipSubtitle(2000, 3000, "Bye."))
        // The asset map is keyed by the element's video_id "v1", so the lesson finds the
        // VideoAsset and its two subtitle cues.
        val data = ActivityDataFactory2.createActivityData(activity,
            mapOf("v1" to VideoAsset(URL("http://localhost/v1.mp4"), null, subtitles)))
        assertEquals(ActivityData.ActivityDataType.PRESENT_VIDEO, data.activityDataType)

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val states = mutableListOf<Boolean>()
        // The listener is set before the commit, so states posted while the page attaches are
        // recorded too.
        val page = PresentVideoFragment.createExercise(data.lesson as PresentVideoLessonData, ActivityConfig())
        page.setStateListener { states.add(it) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The loop runs at most 1500 rounds. While the condition is unmet, each round sleeps 10 ms
        // of real time and idles the looper by 10 ms of simulated time. Once the condition holds,
        // the remaining rounds do nothing.
        repeat(1500) {
            if (!(false in states && states.last())) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            }
        }

        // The recorded list is the failure message, so a failing run shows the whole state
        // sequence.
        assertTrue(states.toString(), states.contains(false))
        assertEquals(true, states.last())
        // The file name uses the activity id 9 given on the Activity builder.
        val srt = File(app.cacheDir, "present_video_9.srt").readText()
        // The written cue has the SubRip timestamps joined by "-->" with no spaces, followed by a
        // newline and the text. For example, cue (1000, 2000, "Hello.") becomes
        // "00:00:01,000-->00:00:02,000\nHello.".
        assertTrue(srt, srt.contains("00:00:01,000-->00:00:02,000\nHello.") && srt.contains("Bye."))
    }
}
