/*
 * setUp registers the login and pronounce plugins, clears the guide flag and points DWApi at a
 * port nobody listens on. tearDown undoes each of these, and also resets the static word-page flag
 * that a tapped word sets. The first test taps the middle word of a three-word text, follows the
 * resulting intent into BellWordActivity, then waits for the card's error view. The second test
 * shows that a quiz activity skips the search and runs its continuation at once.
 */
package com.liulishuo.engzo.bell.business.word

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.fragment.LessonPauseFragment
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.vocabulary.VocabularyPlugin
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import com.liulishuo.vocabulary.api.PronounceService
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
import java.time.Duration

/**
 * Word search in a lesson text: DelayedClicker makes each word of the text a link (after the
 * one-time guide), a tapped word opens BellWordActivity over the lesson (which then only pauses,
 * without its menu), and the word card looks the word up through PronounceService (VocabularyPlugin,
 * as PluginRegistry registers it). No server answers its lookup here, so the card shows its own
 * error state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class BellWordSearchTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * lateinit and assigned in setUp, so the snapshot is taken just before this test registers its
     * plugins.
     */
    private lateinit var registrations: ServiceLocatorSnapshot

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        // Maps each API interface to the class that implements it; the two register() calls below
        // then register each one for the application.
        ServiceLocator.registerClasses(mapOf(
            LoginAndRegisterApi::class.java to Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin"),
            PronounceService::class.java to VocabularyPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, PronounceService::class.java)
        BellPreferences.remove(GUIDE_KEY)
        // the port of a stand-in server that has stopped: the lookup finds no server
        val gone = StandInServer(Files.createTempDirectory("none"), 0).apply { start() }
        // The port was just bound and then released, so a connection attempt there is refused
        // rather than left waiting.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${gone.port()}/")
        gone.stop()
    }

    @After
    fun tearDown() {
        // Cleared again so the guide state does not carry over into other tests.
        BellPreferences.remove(GUIDE_KEY)
        // Tapping a word sets this static flag, so it is reset here.
        LessonPauseFragment.setWordPageShowing(false)
        registrations.restore()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun `a tapped word opens the word page, whose refused lookup shows the card's error`() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val text = TextView(host).apply { text = "Say hello world" }
        host.setContentView(text)
        DelayedClicker(ActivityType.Enum.SENTENCE_PRONOUN, SegmentType.Type.EXERCISE, "a1").attachSearch(text)
        // 1000 ms lets the one-time guide run and save its flag as shown.
        idle(1000)
        assertTrue(BellPreferences.getBoolean(GUIDE_KEY, false))

        val spans = (text.text as Spanned).getSpans(0, text.text.length, WordSearchSpan::class.java)
        // One span per word: Say, hello and world.
        assertEquals(3, spans.size)
        // spans[1] covers hello, the word the card is later expected to look up.
        spans[1].onClick(text)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(BellWordActivity::class.java.name, intent.component!!.className)
        // While the word page is open, the lesson's pause dialog is intercepted.
        assertTrue(LessonPauseFragment.interceptPauseDialog())

        val page = Robolectric.buildActivity(BellWordActivity::class.java, intent).setup().get()
        idle(1000)
        assertEquals("Say hello world", page.findViewById<TextView>(R.id.tv_origin).text.toString())
        val card = page.supportFragmentManager.fragments.filterIsInstance<WordCardFragment>().single()
        assertEquals("hello", card.requireArguments().getString("word"))
        val error = card.requireView().findViewById<TextView>(R.id.error_view)
        val deadline = System.currentTimeMillis() + 30_000
        // The failed lookup comes back from a real socket, so its timing follows the wall clock:
        // the loop advances the looper 100 ms at a time until the error view shows or 30 seconds
        // pass.
        while (error.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) idle(100)
        assertEquals(View.VISIBLE, error.visibility)
        // Once the error shows, the loading view must be hidden.
        assertEquals(View.GONE, card.requireView().findViewById<View>(R.id.loading_view).visibility)
    }

    @Test
    fun `quiz activities get no word search and go on at once`() {
        val text = TextView(app).apply { text = "Say hello" }
        var goneOn = false
        // For a WORD_QUIZ activity, the continuation runs synchronously inside attachSearch.
        DelayedClicker(ActivityType.Enum.WORD_QUIZ, SegmentType.Type.EXERCISE, "a1").attachSearch(text) { goneOn = true }
        assertTrue(goneOn)
        // 9 is the length of "Say hello"; the safe cast counts 0 spans if the text was never
        // turned into a Spanned.
        assertEquals(0, (text.text as? Spanned)?.getSpans(0, 9, WordSearchSpan::class.java)?.size ?: 0)
    }

    private companion object {
        const val GUIDE_KEY = "bell_word_search_guide"
    }
}
