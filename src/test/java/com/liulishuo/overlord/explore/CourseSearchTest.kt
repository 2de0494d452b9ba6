/*
 * Drives the course search screen under Robolectric against a StandInServer that answers requests
 * from files under a data directory. setUp registers the sign-in plugin and saves the current
 * search history. search starts the server, points both base URL properties at it, opens the
 * screen from a plain activity and submits a keyword. tearDown restores the history, the
 * registrations and the properties. Each test passes its own data directory, so the files in it
 * decide what the screen shows. texts and runUntil read the visible text and pump the main looper
 * until a condition holds or ten seconds pass.
 */
package com.liulishuo.overlord.explore

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.explore.activity.CourseSearchActivity
import com.liulishuo.overlord.explore.utils.SearchHistoryManager
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** Course search, opened as the explore tab's search box opens it: the hot words, a search and its courses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class CourseSearchTest {
    /**
     * Taken in setUp before anything is registered, and restored in tearDown, so the sign-in
     * registration made here does not carry into other test classes.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    /**
     * Nullable because only search starts a server; tearDown stops it with a safe call, so a test
     * that fails before search still tears down.
     */
    private var server: StandInServer? = null
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Both properties must name the same server: search sets them and tearDown clears them.
     */
    private val urls = listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)
    /**
     * The saved keyword names from before the test; a search adds its keyword to the history, so
     * tearDown writes these back.
     */
    private lateinit var history: List<String>

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // mapNotNull drops history entries whose name is null.
        history = SearchHistoryManager.getHistory().mapNotNull { it.name }
    }

    @After
    fun tearDown() {
        SearchHistoryManager.clear()
        // Adds the saved names back in reverse order of the list read in setUp, so the name that
        // list had first is the one added last.
        history.reversed().forEach(SearchHistoryManager::addKeyword)
        registrations.restore()
        server?.stop()
        urls.forEach { System.clearProperty(it) }
    }

    private fun search(data: Path, keyword: String): Activity {
        // Port 0 is passed to the server, and the real port is read from port() after start to
        // build the URLs.
        server = StandInServer(data, 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server!!.port()}/") }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        CourseSearchActivity.start(from)
        // The intent that CourseSearchActivity.start sent from the host is taken with
        // nextStartedActivity, so the screen is built with the same extras.
        val screen = Robolectric.buildActivity(CourseSearchActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The keyword is typed only once the hot words list shows, that is, after the recommended
        // keywords have been answered.
        runUntil { screen.findViewById<View>(R.id.rvHot).isShown }
        // onEditorAction with IME_ACTION_SEARCH runs the field's action listener as the keyboard's
        // search key would.
        screen.findViewById<EditText>(R.id.etSearch).apply { setText(keyword); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // the search's loading dialog stays up until its answer has come
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == false }
        // A null latest dialog also keeps the wait going, since only a dialog that exists and has
        // closed ends it.
        return screen
    }

    /**
     * Walks the tree depth first and collects only TextViews whose whole ancestry is visible
     * (isShown), so hidden pages add nothing; an EditText is a TextView, so a typed keyword is
     * collected too.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * Never fails on timeout; the assertion that follows reports the failure. idle runs the tasks
     * posted to the main looper, and the sleep gives the server's answers time to arrive.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theHotWordsShowAndASearchListsItsCourses() {
        // start-data holds files for the hot words and for the search, so both requests are
        // answered.
        val screen = search(Paths.get("src/test/resources/start-data"), "coffee break")
        val shown = texts(screen.window.decorView)

        assertTrue(shown.toString(), listOf("Coffee break English", "Small talk at work").all { it in shown })
        // The page shown before a search is hidden once the results show.
        assertFalse(screen.findViewById<View>(R.id.layoutBeforeSearch).isShown)
    }

    @Test
    fun aRefusedSearchKeepsTheSearchPageWithTheKeywordInTheHistory() {
        // A fresh directory that holds only the recommended keywords file: the hot words load, but
        // the search request finds no file and is refused.
        val data = Files.createTempDirectory("search")
        Files.createDirectories(data.resolve("GET/explore/search/keywords"))
        Files.copy(Paths.get("src/test/resources/start-data/GET/explore/search/keywords/recommended.json"),
            data.resolve("GET/explore/search/keywords/recommended.json"))

        val screen = search(data, "coffee break")

        assertTrue(screen.findViewById<View>(R.id.layoutBeforeSearch).isShown)
        assertFalse(screen.findViewById<View>(R.id.rvSearchResult).isShown)
        // The typed keyword is expected among the page's texts next to the other two names.
        assertTrue(texts(screen.findViewById(R.id.layoutBeforeSearch)).containsAll(listOf("coffee break", "travel", "business english")))
    }
}
