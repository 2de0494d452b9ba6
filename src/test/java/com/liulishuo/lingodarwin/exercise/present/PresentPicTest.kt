/*
 * Runs the picture presentation page inside a Robolectric activity and checks both what it shows
 * and the events it posts on the agent's event pool. The test builds two clips and two pictures,
 * subscribes to the progress and present-output events, adds the fragment, and pumps the main
 * looper until the first clip is current. It then clicks the forward arrow twice. The first click
 * must reach clip a1 with progress 2. The second must post exactly one output with autoPresent
 * false and disable the arrow. ImplHolder's static impl and the app context are read when the test
 * instance is built and written back after the test.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import android.widget.ImageView
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.event.ProgressChangeEvent
import com.liulishuo.lingodarwin.cccore.event.PresentOutputEvent
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.present.data.PicClip
import com.liulishuo.lingodarwin.exercise.present.data.PresentPicLessonData
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The picture presentation in its host: its pictures show in the display format's layout, the
 * first clip plays, the forward arrow moves to the next clip, and past the last the page ends with
 * "next".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresentPicTest {

    /**
     * The fragment reaches its agent center and sound effects through this activity as its
     * ExerciseContext. Both are lazy, so each host instance hands out one AgentCenter and one
     * SoundEffectManager, made on first request.
     */
    class Host : FragmentActivity(), ExerciseContext {
        private val center by lazy { AgentCenter() }
        private val sounds by lazy { SoundEffectManager() }
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that it is already in place when the
            // fragment's layout inflates.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        override fun getSoundEffectManager() = sounds
    }

    /**
     * "impl" is a private static field, so it is opened by reflection and read with a null
     * receiver. Its value and the app are captured when JUnit builds the test instance, which
     * happens before the test method runs.
     */
    private val implField = ImplHolder::class.java.getDeclaredField("impl").apply { isAccessible = true }
    private val implBefore = implField.get(null)
    private val appBefore = AppContext.getApp()

    @After
    fun tearDown() {
        // This puts back the static state the page may have changed, so the next test in the same
        // JVM starts from the values seen before this one.
        implField.set(null, implBefore)
        AppContext.setApp(appBefore)
    }

    /**
     * Each round advances the paused main looper by 100 ms of simulated time, until done() is true
     * or 20 s of wall-clock time have passed. A timeout does not fail here, so the assertions that
     * follow report the problem. If done() is already true, no idling happens at all.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun picturesShowAndTheClipsMoveOnToTheEnd() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // Clip i gets id "a$i", audio "/a$i.mp3", a sentence whose text and spoken text are both
        // the line, model "/m$i", and one fadeIn on picture "p$i" at 0. So clip a0 animates p0 and
        // clip a1 animates p1.
        val clips = listOf("A boy.", "A girl.").mapIndexed { i, text ->
            PicClip("a$i", "/a$i.mp3", ScorableSentence.createFiltered(text, text, "/m$i", null),
                listOf(PicAnimation("fadeIn", "p$i", 0)))
        }
        // The display layout is view_cc_df_2. Its item_1 and item_2 views are expected to get p0
        // and p1, in the order of the picture list.
        val data = PresentPicLessonData("p1", R.layout.view_cc_df_2, 0, "",
            listOf(Pic("p0", "/p0.png", false), Pic("p1", "/p1.png", false)), clips, null)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val progress = mutableListOf<Int>()
        val outputs = mutableListOf<PresentOutputEvent>()
        // Progress values are appended in arrival order, so progress.last() is the most recent
        // change at any point.
        host.agent.eventPool.addTask("event.darwin.progressChange", PriorityCallbackTask {
            progress.add((it as ProgressChangeEvent).progress)
            false
        })
        host.agent.eventPool.addTask("event.darwin.presentOutput", PriorityCallbackTask {
            outputs.add(it as PresentOutputEvent)
            false
        })
        // The config sets noNeedPresentGuide. With it, the first clip is expected to be reached by
        // idling alone, with no click needed.
        val config = ActivityConfig().apply { noNeedPresentGuide = true }
        // activityId is set on the page before the commit, while the page is not yet attached.
        val page = PresentPicFragment.create(data, config).apply { activityId = "p1" }
        // commitNow attaches the fragment synchronously, so its views exist before idleUntil
        // starts polling.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        idleUntil { (page as PresentPicFragment).getClipId() == "a0" }
        // Each picture view carries its picture id as a tag under R.id.present_pic_id. That tag is
        // how the pictures are told apart, rather than by their drawable.
        assertEquals(listOf("p0", "p1"), listOf(R.id.item_1, R.id.item_2).map {
            host.findViewById<ImageView>(it).getTag(R.id.present_pic_id) })
        // At clip a0 the progress is 1. The first clip counts as step one, and it becomes two at
        // a1.
        assertEquals(1, progress.last())

        val forward = host.findViewById<View>(R.id.forward_arrow)
        // performClick runs on the main thread at once, so the clip change and progress are
        // checked without idling.
        forward.performClick()
        assertEquals("a1", (page as PresentPicFragment).getClipId())
        assertEquals(2, progress.last())

        // A click past the last clip ends the page. Exactly one output event arrives, with
        // autoPresent false, and the arrow stays disabled.
        forward.performClick()
        assertEquals(listOf(false), outputs.map { it.autoPresent })
        assertFalse(forward.isEnabled)
    }
}
