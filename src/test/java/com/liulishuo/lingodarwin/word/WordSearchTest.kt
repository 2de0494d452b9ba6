/*
 * Drives WordApi.searchWord end to end against a local StandInServer and checks what the word card
 * shows. start() serves a folder's files on a free port, points the API base URL property at it,
 * registers the WordApi and PronounceService implementations with ServiceLocator and builds a
 * resumed activity. card() then makes the lookup and pumps the main looper until the dialog's
 * "wordBrief" child shows either its content or its error view. stop() runs after every test and
 * undoes all three: the registrations, the server and the property, in that order.
 */
package com.liulishuo.lingodarwin.word

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.word.fragment.WordBriefDialogFragment
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.overlord.vocabulary.VocabularyPlugin
import com.liulishuo.standin.StandInServer
import com.liulishuo.vocabulary.api.PronounceService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Looking up a word picked in a text through WordApi, as WordPlugin registers it: the word card
 * opens over the screen and shows the word book's brief from the server, or its own error states;
 * whether the word book has the word it asks the app's PronounceService (VocabularyPlugin).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WordSearchTest {

    /**
     * Created with each test instance, ahead of any register call in start(); stop() calls its
     * restore() so registrations made by one test do not reach the next.
     */
    private val registrations = ServiceLocatorSnapshot()

    /**
     * Each test gets a fresh directory, deleted afterwards; the tests copy or leave out the
     * server's response files there.
     */
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Null until start() runs, which is why stop() uses a safe call.
     */
    private var server: StandInServer? = null

    @After
    fun stop() {
        registrations.restore()
        server?.stop()
        // Cleared so a later test never reads the base URL of this test's stopped server.
        System.clearProperty("lingodarwin.api.baseUrl")
    }

    /**
     * Port 0 lets the server pick a free port, read back through port() for the base URL. The
     * property is set before the plugins are registered and the activity is built. Only after both
     * register calls can the final get() return the WordApi.
     */
    private fun start(data: File): Pair<FragmentActivity, WordApi> {
        server = StandInServer(data.toPath(), 0).apply { start() }
        System.setProperty("lingodarwin.api.baseUrl", "http://127.0.0.1:${server!!.port()}/")
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        quietLogs()
        ServiceLocator.registerClasses(mapOf(WordApi::class.java to WordPlugin::class.java,
            PronounceService::class.java to VocabularyPlugin::class.java))
        ServiceLocator.register(app, WordApi::class.java)
        ServiceLocator.register(app, PronounceService::class.java)
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit the dialog.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return activity to ServiceLocator.get(WordApi::class.java)
    }

    /**
     * Picks the word's range in the text with indexOf. For "Put on your coat." and "coat", start
     * is 12 and end is 16. Returns the last card view found, or null if no dialog appeared within
     * 30 seconds; the callers' !! then fails the test.
     */
    private fun card(activity: FragmentActivity, text: String, word: String, api: WordApi): View? {
        val view = TextView(activity).apply { this.text = text }
        val start = text.indexOf(word)
        api.searchWord(activity, view, word, start, start + word.length,
            WordApi.ScreenWordSource.WORD_BOOK, null, null, null)
        // Each pass advances the main looper's clock by 300 ms and runs the tasks that fall due.
        // The continue statements retry while the dialog or its child view does not exist yet.
        val end = System.currentTimeMillis() + 30_000
        var shown: View? = null
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            val dialog = activity.supportFragmentManager.fragments
                .filterIsInstance<WordBriefDialogFragment>().firstOrNull() ?: continue
            shown = dialog.childFragmentManager.findFragmentByTag("wordBrief")?.view ?: continue
            val content = shown.findViewById<View>(R.id.content_layout)
            val error = shown.findViewById<View>(R.id.error_view)
            // While both views are hidden the lookup is still in progress; either one being
            // visible ends the wait.
            if (content.visibility == View.VISIBLE || error.visibility == View.VISIBLE) break
            // The real-time pause gives the server and network threads time to answer between
            // looper passes.
            Thread.sleep(50)
        }
        return shown
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun `a picked word opens its card with the word book's brief`() {
        val data = temp.newFolder("data")
        // Copies the ncc and wordbook response trees under GET/ into the served folder. Without
        // them the server has nothing for the lookup, which the second test relies on.
        listOf("ncc", "wordbook").forEach { File("src/test/resources/start-data/GET/$it").copyRecursively(File(data, "GET/$it")) }
        val (activity, api) = start(data)

        val card = card(activity, "Put on your coat.", "coat", api)!!

        assertEquals("coat", text(card, R.id.word))
        val brief = text(card, R.id.brief_view)
        // The message is the brief itself, so a failure prints what was shown. The line break
        // requires at least two lines.
        assertTrue(brief, brief.contains("外套") && brief.contains("\n"))
        // the word book has it
        assertEquals(activity.getString(R.string.collected), text(card, R.id.tv_favorite))
    }

    @Test
    fun `an unknown word shows the word alone`() {
        val data = temp.newFolder("data")
        val (activity, api) = start(data)

        // 404: the card shows the word with the placeholder and no brief
        val unknown = card(activity, "a zzyzx here", "zzyzx", api)!!
        assertEquals("zzyzx", text(unknown, R.id.word))
        assertEquals(View.VISIBLE, unknown.findViewById<View>(R.id.placeholder).visibility)
        assertEquals(View.GONE, unknown.findViewById<View>(R.id.brief_view).visibility)
    }

    @Test
    fun `a range that is empty, past the text or not found opens no card`() {
        // In all three calls the range can't be a word in "coat": 2..2 is empty, 0..9 runs past
        // the four characters, and the start is negative.
        val (activity, api) = start(temp.newFolder("data"))
        val view = TextView(activity).apply { text = "coat" }
        api.searchWord(activity, view, "coat", 2, 2, WordApi.ScreenWordSource.SESSION, null, null, null)
        api.searchWord(activity, view, "coat", 0, 9, WordApi.ScreenWordSource.SESSION, null, null, null)
        // a word not found in the text: indexOf gives -1
        api.searchWord(activity, view, "coat", -1, 3, WordApi.ScreenWordSource.SESSION, null, null, null)
        // idle() runs every queued main-looper task, so a dialog that was shown would already be
        // committed before the fragment list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }
}
