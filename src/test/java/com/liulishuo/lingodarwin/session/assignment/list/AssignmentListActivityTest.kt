/*
 * Checks the assignment list screen end to end under Robolectric, with its network answers served
 * from a data directory. Each test calls open, which starts a StandInServer, points DWApi at it
 * through a system property, resolves the deep link through the package manager and builds the
 * activity with a theme. waitFor then runs the main looper until the screen's state holds. titles
 * and shownTexts measure and lay out views at 1080 by 1920 before reading them, so list rows exist
 * to inspect. setUp registers the home and login plugins and saves a signed-in user, and tearDown
 * undoes each of these after the test.
 */
package com.liulishuo.lingodarwin.session.assignment.list

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.isInsideWindow
import com.liulishuo.common.quietLogs
import com.liulishuo.common.touchWhereShown
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.session.activity.SessionActivity
import com.liulishuo.lingodarwin.session.assignment.result.AssignmentReportActivity
import com.liulishuo.overlord.home.HomePlugin
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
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
import org.robolectric.annotation.GraphicsMode

/**
 * The assignment list as its deep link (`darwin://homework_list`) opens it, through the manifest's
 * intent filter, against the stand-in server: the homework of start-data's `GET ncc/homeworks`,
 * a touch on a row where it shows (its session, or its report once corrected, with its teacher's review), and a refused answer
 * as the list's error state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssignmentListActivityTest {
    /**
     * Set by open and null until then, so tearDown stops it through a safe call when a test fails
     * before opening.
     */
    private var server: StandInServer? = null
    private val registrations = ServiceLocatorSnapshot()

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // a signed-in user, whose report refreshes home: their plugins as PluginRegistry registers them
        val app = RuntimeEnvironment.getApplication()
        // registerClasses only maps each API to its implementation; the two register calls below
        // are what make ServiceLocator.get find them, as tearDown's logout needs.
        ServiceLocator.registerClasses(mapOf(HomeApi::class.java to HomePlugin::class.java,
            LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, HomeApi::class.java)
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // The user saved here is the one tearDown logs out, so no signed-in state is left for the
        // next test.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u9", token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        // Logout looks the plugin up through ServiceLocator, so it must run before
        // registrations.restore() drops that registration.
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server?.stop()
        // The base URL is a JVM-wide property; clearing it keeps a later test from reaching a
        // server that has already stopped.
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun open(data: Path): AssignmentListActivity {
        // Port 0 is passed in and the real port is read back from port(), so parallel or repeated
        // runs don't need a fixed free port.
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("darwin://homework_list?subscriptionStatus=1"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // With flags 0 the package manager matches the manifest's intent filters; the !! fails the
        // test if no activity accepts the link, and the assertion fails it if a different activity
        // does.
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(AssignmentListActivity::class.java.name, target.name)
        // Making the intent explicit keeps its data and category, so the activity is built from
        // the same intent the link produced.
        link.setClassName(app, target.name)
        return Robolectric.buildActivity(AssignmentListActivity::class.java, link).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    /**
     * Polls for up to 30 seconds. Each pass idles the main looper so callbacks posted from
     * background work run, then sleeps 20 ms so that work can progress. The final assertTrue
     * checks the condition once more, so a timeout fails with the message in what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    private fun AssignmentListActivity.titles(): List<String> {
        // Without an explicit measure and layout the RecyclerView creates no children, and
        // childCount stays 0 even after its adapter has items.
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // mapNotNull drops any child that has no titleTextView, so only rows with a title count
        // toward the size.
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.titleTextView)?.text?.toString()
        }
    }

    @Test
    fun theDeepLinkListsTheHomework() {
        val activity = open(Paths.get("src/test/resources/start-data"))

        // Items arrive asynchronously, so the test waits for the count before comparing titles,
        // which keep the list's order.
        waitFor("two assignments listed") { activity.titles().size == 2 }
        assertEquals(listOf("Greetings at work", "Ordering food"), activity.titles())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.expiredTip).visibility)
    }

    /** The row of [title] as the list shows it (its root, which holds its texts and takes the tap). */
    private fun AssignmentListActivity.row(title: String): View? {
        // Unlike titles, this does not lay out the list: it sees only children already attached
        // and returns null until then, which the waitFor conditions below treat as not yet shown.
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.titleTextView)?.text == title }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // rows as a user sees them: where they show depends on their texts' size
    fun aTouchOnARowOpensItsSessionOrItsReport() {
        val activity = open(Paths.get("src/test/resources/start-data"))

        // The let call yields null while the row is absent, and == true turns that into false, so
        // the loop keeps waiting.
        waitFor("the pending assignment shown") { activity.row("Greetings at work")?.let(::isInsideWindow) == true }
        touchWhereShown(activity.row("Greetings at work")!!)
        // nextStartedActivity removes the intent from the shadow's queue, so the second touch's
        // intent is the next one read.
        val session = shadowOf(activity).nextStartedActivity
        assertEquals(SessionActivity::class.java.name, session.component!!.className)
        assertEquals("s-21", session.getStringExtra("session_from_id"))

        waitFor("the corrected assignment shown") { activity.row("Ordering food")?.let(::isInsideWindow) == true }
        touchWhereShown(activity.row("Ordering food")!!)
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(AssignmentReportActivity::class.java.name, report.component!!.className)
        assertEquals("k-22", report.getStringExtra("extra_session_key"))

        // its report: the teacher's review has text and no audio, so the text shows beside the avatar
        val shown = Robolectric.buildActivity(AssignmentReportActivity::class.java, report).setup().get()
        val review = "Clear and polite. Say 'please' a little slower."
        waitFor("the teacher's review shown") { shown.shownTexts().contains(review) }
        assertTrue("bought: no Get VIP", "Get VIP" !in shown.shownTexts())
    }

    /**
     * Lays out the whole decor view, then walks it depth-first and collects TextView texts in tree
     * order. A view that isn't shown ends the walk for its whole subtree.
     */
    private fun Activity.shownTexts(): List<String> {
        val root = window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
        return texts
    }

    @Test
    fun aRefusedAnswerShowsTheErrorState() {
        // An empty temporary directory leaves the server with no data for the list request, which
        // the list shows as its error state.
        val activity = open(Files.createTempDirectory("assignments-refused"))

        val loading = activity.findViewById<View>(R.id.loadingLayout)
        // The retry button belongs to the loading layout, which stays on screen while the list
        // itself is hidden.
        waitFor("the error state") { loading.findViewById<View>(R.id.retry_btn).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.recyclerView).visibility)
    }
}
