/*
 * Runs the dialogue presentation page inside a Robolectric activity and follows its list as lines
 * are added one at a time. Two lines, left then right, are built with scorable sentences. Progress
 * and present-output events are collected from the host agent's event pool, and the page is
 * committed. The test idles until the list holds the first line plus its footer, then clicks
 * forward and idles until the second line is in. A final click must post one output with
 * autoPresent false and disable the arrow. ImplHolder's static impl and the app context are
 * restored after the test.
 */
package com.liulishuo.lingodarwin.exercise.present.dialogue

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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
 * The dialogue presentation in its host: after the picture shows, the first line comes into the
 * list, the forward arrow brings the next line, and past the last line the page ends with "next".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresentDialogueTest {

    /**
     * The page reaches its agent center and sound effects through this activity as its
     * ExerciseContext. Each is created lazily, once per host.
     */
    class Host : FragmentActivity(), ExerciseContext {
        private val center by lazy { AgentCenter() }
        private val sounds by lazy { SoundEffectManager() }
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so it applies when the fragment inflates.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        override fun getSoundEffectManager() = sounds
    }

    /**
     * The private static "impl" is read by reflection with a null receiver. It is captured with
     * the app when the test instance is built.
     */
    private val implField = ImplHolder::class.java.getDeclaredField("impl").apply { isAccessible = true }
    private val implBefore = implField.get(null)
    private val appBefore = AppContext.getApp()

    @After
    fun tearDown() {
        // This puts back both globals so state from the dialogue page does not reach other tests.
        implField.set(null, implBefore)
        AppContext.setApp(appBefore)
    }

    /**
     * Advances the paused main looper in 100 ms simulated steps until done() holds or 20 s of
     * wall-clock time pass. It never fails by itself.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun linesComeInOneByOneAndThePageEndsAfterTheLast() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        val lines = listOf("Hi, I am Tom." to PresentDialogueData.Role.LEFT, "Nice to meet you." to PresentDialogueData.Role.RIGHT)
        // Each speaker gets id "a$i", audio "/a$i.mp3", duration 1500, its text and role, and a
        // sentence with model "/m$i". The page's picture is "/dialogue.png".
        val data = PresentDialogueData("d1", lines.mapIndexed { i, (text, role) ->
            PresentDialogueData.Speaker("a$i", "/a$i.mp3", 1500, null, text, role,
                ScorableSentence.createFiltered(text, text, "/m$i", null))
        }, "/dialogue.png")
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val progress = mutableListOf<Int>()
        val outputs = mutableListOf<PresentOutputEvent>()
        host.agent.eventPool.addTask("event.darwin.progressChange", PriorityCallbackTask {
            progress.add((it as ProgressChangeEvent).progress)
            false
        })
        host.agent.eventPool.addTask("event.darwin.presentOutput", PriorityCallbackTask {
            outputs.add(it as PresentOutputEvent)
            false
        })
        val config = ActivityConfig().apply { noNeedPresentGuide = true }
        val page = PresentDialogueFragment.createFragment(data, config).apply { activityId = "d1" }
        // The fragment is attached synchronously, so the RecyclerView lookup in the wait below can
        // find it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // the lines shown and the list's footer
        idleUntil { host.findViewById<RecyclerView>(R.id.dialog_recycler_view)?.adapter?.itemCount == 2 }
        // An item count of 2 is one line plus the footer. The lookup is null-safe in the wait,
        // because the list may not exist yet.
        val list = host.findViewById<RecyclerView>(R.id.dialog_recycler_view)
        // Progress is 1 while the first line is showing.
        assertEquals(1, progress.last())
        assertEquals(2, list.adapter!!.itemCount)

        val forward = host.findViewById<View>(R.id.forward_arrow)
        // Unlike the picture page, the new line is waited for, because the list only grows once
        // the looper runs.
        forward.performClick()
        idleUntil { list.adapter?.itemCount == 3 }
        assertEquals(2, progress.last())
        // Count 3 is two lines plus the footer.
        assertEquals(3, list.adapter!!.itemCount)

        forward.performClick()
        // A click past the last line posts one output with autoPresent false and leaves the arrow
        // disabled.
        assertEquals(listOf(false), outputs.map { it.autoPresent })
        assertFalse(forward.isEnabled)
    }
}
