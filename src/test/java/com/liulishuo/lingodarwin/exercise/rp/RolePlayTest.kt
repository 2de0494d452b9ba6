/*
 * Mounts the role play fragment in a minimal host activity and runs the paused main looper for
 * five simulated seconds before reading the views. The test swaps process-wide state: the static
 * ImplHolder.impl and AppContext's app. Both are read when the test instance is built and put back
 * in tearDown, so a test that installs its own app leaves nothing behind for the next one.
 */
package com.liulishuo.lingodarwin.exercise.rp

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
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

/**
 * The role play page in its host: the roles come in and the user's first line shows as the text to
 * read, while the list of all lines waits for the end of the dialogue.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RolePlayTest {

    /**
     * A bare activity that satisfies ExerciseContext by handing out one AgentCenter and one
     * SoundEffectManager, each made on first request.
     */
    class Host : FragmentActivity(), ExerciseContext {
        private val center by lazy { AgentCenter() }
        private val sounds by lazy { SoundEffectManager() }
        override fun onCreate(savedInstanceState: Bundle?) {
            // The AppCompat theme must be set before super.onCreate so that views inflated later
            // can resolve their AppCompat attributes.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        override fun getSoundEffectManager() = sounds
    }

    /**
     * Reflection opens the private static field impl; get(null) reads its static value before any
     * test body can change it.
     */
    private val implField = ImplHolder::class.java.getDeclaredField("impl").apply { isAccessible = true }
    private val implBefore = implField.get(null)
    private val appBefore = AppContext.getApp()

    @After
    fun tearDown() {
        implField.set(null, implBefore)
        AppContext.setApp(appBefore)
    }

    @Test
    fun theUsersFirstLineShowsToRead() {
        // Installs the Robolectric application as the app context; tearDown restores the previous
        // one.
        AppContext.setApp(RuntimeEnvironment.getApplication())
        val lines = listOf("Hi, I am Tom." to true, "Nice to meet you." to false, "Me too." to true)
        val data = RolePlayData("/left.png", "/right.png", lines.mapIndexed { i, (text, user) ->
            RolePlaySingleSentence("a$i", "/a$i.mp3", ScorableSentence.createFiltered(text, text, "/m$i", null), user)
        })
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // as the session's flow does: the activity's id on the page before it is shown
        val page = RolePlayFragment.createFragment(data, ActivityConfig()).apply { activityId = "rp1" }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Fifty steps of 100 ms advance the main looper five seconds of simulated time, so posted
        // and delayed work on the page gets to run.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

        assertEquals(View.GONE, host.findViewById<RecyclerView>(R.id.list).visibility)
        assertEquals("Hi, I am Tom.", host.findViewById<TextView>(R.id.read_text).text.toString())
    }
}
